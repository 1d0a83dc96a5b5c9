package nl.tudelft.simulation.agents.launcher;

import java.io.Serializable;

import nl.tudelft.simulation.agents.AgentID;
import nl.tudelft.simulation.agents.Message;

/**
 * Tells the creator of an agent that its launch failed.
 */
public class LaunchFailed extends Message<Serializable, AgentID<?>, AgentID<?>>
{
	private static final long serialVersionUID = 1L;

	public LaunchFailed(final AgentID<?> sender, final AgentID<?> receiver)
	{
		super(sender, receiver, null);
	}
}
