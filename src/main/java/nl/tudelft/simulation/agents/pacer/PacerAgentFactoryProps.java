package nl.tudelft.simulation.agents.pacer;

import java.util.logging.Level;

import nl.tudelft.simulation.agents.Agent;
import nl.tudelft.simulation.agents.AgentFactoryProps;
import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.actor.ActorAgent;
import nl.tudelft.simulation.agents.factory.FederationFactory;
import nl.tudelft.simulation.agents.util.Util;

/**
 * Pacer factory; the federation factory class may be set by the property "&lt;pacer&gt;.federation.class" and an
 * actor's agent class by "&lt;actor&gt;.class".
 */
public abstract class PacerAgentFactoryProps extends AgentFactoryProps<PacerID>
{
	private static final long serialVersionUID = 1L;

	public PacerAgentFactoryProps(final String agentName)
	{
		super(agentName);
	}

	@Override
	public PacerID constructAgentID()
	{
		return new PacerID();
	}

	@Override
	public PacerLogic<PacerID> constructAgentLogic(final Agent<?, PacerID> agent)
	{
		return new PacerLogic<PacerID>(agent);
	}

	protected abstract Class<? extends FederationFactory> getDefaultSimulationLauncherFactoryClass();

	protected abstract Class<? extends ActorAgent<?, ?, ?>> getDefaultActorAgentClass(String actorID);

	/**
	 * @param pacer the pacer agent that uses the federation factory
	 * @return a new federation factory, initialized with this factory's properties
	 * @throws Failure when it cannot be built
	 */
	public FederationFactory constructFederationFactory(final PacerAgent<?> pacer) throws Failure
	{
		FederationFactory factory = (FederationFactory) Util.instantiate(getClassProperty(
				getThisAgentPropertyKey("federation", "class"), getDefaultSimulationLauncherFactoryClass()));
		factory.initialize(pacer, getProperties());
		return factory;
	}

	@SuppressWarnings("rawtypes")
	public Class getActorAgentClass(final String actorID)
	{
		Class<?> defaultClass = getDefaultActorAgentClass(actorID);
		try
		{
			return getClassProperty(getOtherAgentPropertyKey(actorID, "class"), defaultClass);
		}
		catch (Failure failure)
		{
			log(Level.WARNING, "Using the default class " + defaultClass.getName() + " for " + actorID, failure);
			return defaultClass;
		}
	}
}
