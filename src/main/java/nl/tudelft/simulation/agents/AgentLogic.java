package nl.tudelft.simulation.agents;

import java.io.Serializable;
import java.util.logging.Level;

import nl.tudelft.simulation.agents.launcher.LaunchMessageHandler;
import nl.tudelft.simulation.agents.logger.Loggable;

/**
 * The logic of an agent: it handles the messages the agent receives. A kill message finishes the agent; other messages
 * go to the handlers of the model, which always holds the launch message handler.
 */
public class AgentLogic<A_ID extends AgentID<?>> implements Loggable, Serializable
{
	private static final long serialVersionUID = 1L;

	private final Agent<?, ?> owner;

	private final AgentModel model = new AgentModel();

	public AgentLogic(final Agent<?, ?> owner)
	{
		this.owner = owner;
		this.model.addHandler(AgentFactory.LAUNCH_MESSAGE_HANDLER_ID, new LaunchMessageHandler());
	}

	public Agent<?, ?> getOwner()
	{
		return this.owner;
	}

	public AgentModel getModel()
	{
		return this.model;
	}

	/**
	 * @param factory the factory of the owner; this logic needs nothing from it
	 * @throws Failure when a subclass fails to initialize
	 */
	public void initialize(final AgentFactory<?> factory) throws Failure
	{
		// nothing to set up
	}

	public void receive(final Message<?, ?, A_ID> message) throws Failure
	{
		if (message instanceof KillMessage)
		{
			this.owner.finish();
		}
		else if (!this.model.handle(message))
		{
			throw new Failure("No handler for message: " + message);
		}
	}

	/**
	 * @throws Failure when a subclass fails to finish
	 */
	public void finish() throws Failure
	{
		// nothing to release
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
