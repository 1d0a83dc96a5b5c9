package nl.tudelft.simulation.agents.launcher;

import nl.tudelft.simulation.agents.AgentID;
import nl.tudelft.simulation.agents.Message;

/**
 * Tells the creator of an agent that it launched, with the IDs of the slaves it launched in turn.
 */
public class LaunchSuccess extends Message<AgentID<?>[], AgentID<?>, AgentID<?>>
{
	private static final long serialVersionUID = 1L;

	public LaunchSuccess(final AgentID<?> sender, final AgentID<?> receiver, final AgentID<?>[] slaveIDs)
	{
		super(sender, receiver, slaveIDs);
	}
}
