package nl.tudelft.simulation.agents.actor.paced;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Logger;

import nl.tudelft.simulation.agents.Agent;
import nl.tudelft.simulation.agents.AgentFactoryProps;
import nl.tudelft.simulation.agents.AgentLogic;
import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.actor.ActorAgent;
import nl.tudelft.simulation.agents.actor.ActorAgentFactory;
import nl.tudelft.simulation.agents.actor.ActorID;
import nl.tudelft.simulation.agents.factory.ActorModelFactory;
import nl.tudelft.simulation.agents.factory.ActorSimulatorFactory;
import nl.tudelft.simulation.agents.logger.Loggable;
import nl.tudelft.simulation.agents.pacer.ExecutionGrant;
import nl.tudelft.simulation.agents.util.Util;

/**
 * Paced actor factory; the classes of the logic and of the simulator and model factories default to the hooks and may
 * be set by the properties "&lt;agent&gt;.logic.class", "&lt;agent&gt;.simulator.factory.class" and
 * "&lt;agent&gt;.model.factory.class".
 */
public abstract class PacedActorFactoryProps<A_ID extends ActorID<?>, L extends PacedLogic<?>> extends AgentFactoryProps<A_ID>
		implements ActorAgentFactory<A_ID, L>
{
	private static final long serialVersionUID = 1L;

	/** The loggers with a log-record handler; held here, so that they keep it. */
	private static final List<Logger> HANDLED_LOGGERS = new ArrayList<>();

	public PacedActorFactoryProps(final String agentName)
	{
		super(agentName);
	}

	protected abstract Class<? extends L> getDefaultActorLogicClass();

	protected abstract Class<? extends ActorSimulatorFactory> getDefaultActorSimulatorFactoryClass();

	protected abstract Class<? extends ActorModelFactory> getDefaultActorModelFactoryClass();

	/** @return the class of the handler of the log records of the actors' logic and simulator */
	protected abstract Class<? extends Handler> getDefaultLogRecordHandlerClass();

	@Override
	public boolean isPaced()
	{
		return true;
	}

	/** The agent logic of a paced actor also hands the execution grants it receives to the actor's paced logic. */
	@Override
	public AgentLogic<?> constructAgentLogic(final Agent<?, A_ID> agent) throws Failure
	{
		AgentLogic<?> logic = super.constructAgentLogic(agent);
		PacedActorAgent<?, ?, ?> actor = (PacedActorAgent<?, ?, ?>) agent;
		logic.getModel().addHandler("grant", message ->
		{
			if (!(message instanceof ExecutionGrant))
			{
				return false;
			}
			actor.getActorLogic().handleExecutionGrant((ExecutionGrant) message);
			return true;
		});
		return logic;
	}

	/**
	 * Builds the logic; the log-record handler goes, once, on the logger of the logic's package, where the logic and its
	 * simulator log.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public L constructActorLogic(final ActorAgent<?, A_ID, L> agent) throws Failure
	{
		L logic = (L) Util.instantiate(getClassProperty(getThisAgentPropertyKey("logic", "class"), getDefaultActorLogicClass()),
				agent);
		Logger logger = Logger.getLogger(logic.getClass().getPackageName());
		synchronized (HANDLED_LOGGERS)
		{
			if (!HANDLED_LOGGERS.contains(logger))
			{
				logger.addHandler((Handler) Util.instantiate(getDefaultLogRecordHandlerClass()));
				HANDLED_LOGGERS.add(logger);
			}
		}
		return logic;
	}

	@Override
	public ActorSimulatorFactory constructActorSimulatorFactory(final Loggable loggable) throws Failure
	{
		ActorSimulatorFactory factory = (ActorSimulatorFactory) Util.instantiate(getClassProperty(
				getThisAgentPropertyKey("simulator", "factory", "class"), getDefaultActorSimulatorFactoryClass()));
		factory.initialize(loggable, getProperties());
		return factory;
	}

	@Override
	public ActorModelFactory constructActorModelFactory(final Loggable loggable) throws Failure
	{
		ActorModelFactory factory = (ActorModelFactory) Util.instantiate(getClassProperty(
				getThisAgentPropertyKey("model", "factory", "class"), getDefaultActorModelFactoryClass()));
		factory.initialize(loggable, getProperties());
		return factory;
	}
}
