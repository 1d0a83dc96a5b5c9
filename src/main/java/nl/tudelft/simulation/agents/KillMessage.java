/*
 * Has no content; AgentLogic.receive checks for this type before any handler and finishes the
 * owning agent.
 */
package nl.tudelft.simulation.agents;

import java.io.Serializable;

/**
 * Asks the receiver to finish.
 */
public class KillMessage extends Message<Serializable, AgentID<?>, AgentID<?>>
{
	private static final long serialVersionUID = 1L;

	public KillMessage(final AgentID<?> sender, final AgentID<?> receiver)
	{
		super(sender, receiver, null);
	}
}
