package nl.tudelft.simulation.agents.launcher;

import java.util.Set;
import java.util.TreeSet;

import nl.tudelft.simulation.agents.AgentID;
import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.Message;
import nl.tudelft.simulation.agents.MessageHandler;

/**
 * Keeps the launches of an agent's slaves: pending until the slave reports success or failure. Waiters on this handler
 * are notified whenever a report arrives.
 */
public class LaunchMessageHandler implements MessageHandler
{
	private static final long serialVersionUID = 1L;

	private final Set<AgentID<?>> pending = new TreeSet<AgentID<?>>();

	private final Set<AgentID<?>> launched = new TreeSet<AgentID<?>>();

	private final Set<AgentID<?>> failed = new TreeSet<AgentID<?>>();

	/**
	 * @param id the ID of a slave about to be launched
	 * @throws Failure when that slave is already pending
	 */
	public synchronized void addPending(final AgentID<?> id) throws Failure
	{
		if (!this.pending.add(id))
		{
			throw new Failure("Launch of " + id + " already pending");
		}
	}

	public synchronized boolean isLaunchPending()
	{
		return !this.pending.isEmpty();
	}

	public synchronized Set<AgentID<?>> getPendingAgentIDs()
	{
		return new TreeSet<AgentID<?>>(this.pending);
	}

	public synchronized Set<AgentID<?>> getLaunchedAgentIDs()
	{
		return new TreeSet<AgentID<?>>(this.launched);
	}

	public synchronized Set<AgentID<?>> getFailedAgentIDs()
	{
		return new TreeSet<AgentID<?>>(this.failed);
	}

	/** Takes LaunchSuccess and LaunchFailed messages: their sender is no longer pending. */
	@Override
	public synchronized boolean handle(final Message<?, ?, ?> message)
	{
		if (!(message instanceof LaunchSuccess || message instanceof LaunchFailed))
		{
			return false;
		}
		this.pending.remove(message.getSender());
		(message instanceof LaunchSuccess ? this.launched : this.failed).add(message.getSender());
		notifyAll();
		return true;
	}
}
