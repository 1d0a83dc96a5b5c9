package nl.tudelft.simulation.agents.pacer;

import nl.tudelft.simulation.agents.AgentID;
import nl.tudelft.simulation.agents.Message;
import nl.tudelft.simulation.agents.event.time.SimTime;

/**
 * Releases an execution grant to the pacer, with the time of the paced actor's next event (infinite for none).
 */
public class ExecutionRelease extends Message<SimTime, AgentID<?>, AgentID<?>>
{
	private static final long serialVersionUID = 1L;

	public ExecutionRelease(final AgentID<?> sender, final AgentID<?> receiver, final SimTime releaseTime)
	{
		super(sender, receiver, releaseTime);
	}

	public SimTime getReleaseTime()
	{
		return getContent();
	}
}
