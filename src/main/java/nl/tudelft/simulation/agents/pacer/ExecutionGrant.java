package nl.tudelft.simulation.agents.pacer;

import nl.tudelft.simulation.agents.AgentID;
import nl.tudelft.simulation.agents.Message;
import nl.tudelft.simulation.agents.event.time.SimTime;

/**
 * Grants a paced actor to simulate up to (and including) a time.
 */
public class ExecutionGrant extends Message<SimTime, AgentID<?>, AgentID<?>>
{
	private static final long serialVersionUID = 1L;

	public ExecutionGrant(final AgentID<?> sender, final AgentID<?> receiver, final SimTime grantTime)
	{
		super(sender, receiver, grantTime);
	}

	public SimTime getGrantTime()
	{
		return getContent();
	}
}
