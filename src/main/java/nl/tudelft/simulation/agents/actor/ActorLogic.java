package nl.tudelft.simulation.agents.actor;

import java.io.Serializable;
import java.util.Collection;
import java.util.logging.Level;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.event.scheduling.Simulator;
import nl.tudelft.simulation.agents.factory.ActorModelFactory;
import nl.tudelft.simulation.agents.factory.ActorSimulatorFactory;
import nl.tudelft.simulation.agents.logger.Loggable;
import nl.tudelft.simulation.agents.service.ActorService;

/**
 * The logic of an actor agent: its simulator, and its model with the IDs of its reasoners, all built on initialization.
 */
public class ActorLogic<S extends Simulator> implements Loggable, ActorService, Serializable
{
	private static final long serialVersionUID = 1L;

	private final ActorAgent<?, ?, ?> owner;

	private S simulator = null;

	private ActorModel model = null;

	private Collection<String> reasonerIDs = null;

	private boolean initialized = false;

	/**
	 * @param owner the agent that owns this logic
	 * @throws Failure when a subclass cannot be built
	 */
	public ActorLogic(final ActorAgent<?, ?, ?> owner) throws Failure
	{
		this.owner = owner;
	}

	public ActorAgent<?, ?, ?> getOwner()
	{
		return this.owner;
	}

	/**
	 * Builds the simulator, then the model on it, and reads the reasoner IDs from the model.
	 * @param factory the factory of the owner
	 * @throws Failure when any of them cannot be built
	 */
	@SuppressWarnings("unchecked")
	public void initialize(final ActorAgentFactory<?, ?> factory) throws Failure
	{
		ActorSimulatorFactory simulatorFactory = factory.constructActorSimulatorFactory(this);
		this.simulator = (S) simulatorFactory.buildSimulator(this);
		simulatorFactory.cleanUp();
		ActorModelFactory modelFactory = factory.constructActorModelFactory(this);
		this.model = modelFactory.constructModel(this);
		modelFactory.cleanUp();
		this.reasonerIDs = this.model.getReasonerIDs();
		this.initialized = true;
	}

	public boolean isInitialized()
	{
		return this.initialized;
	}

	public S getSimulator()
	{
		return this.simulator;
	}

	public ActorModel getModel()
	{
		return this.model;
	}

	public Collection<String> getReasonerIDs()
	{
		return this.reasonerIDs;
	}

	/**
	 * @throws Failure when a subclass fails to finish
	 */
	public void finish() throws Failure
	{
		this.initialized = false;
	}

	@Override
	public void log(final String message, final Throwable... exceptions)
	{
		this.owner.log(message, exceptions);
	}

	@Override
	public void log(final Level level, final String message, final Throwable... exceptions)
	{
		this.owner.log(level, message, exceptions);
	}
}
