/*
 * Adds no state to Message; its type marks content for an actor model, as in PacedLogic sending
 * "clock(T)" to reasoners.
 */
package nl.tudelft.simulation.agents.actor;

import java.io.Serializable;

import nl.tudelft.simulation.agents.AgentID;
import nl.tudelft.simulation.agents.Message;

/**
 * A message for the model of an actor.
 */
public class ActorMessage<X extends Serializable, S extends AgentID<?>, R extends AgentID<?>> extends Message<X, S, R>
{
	private static final long serialVersionUID = 1L;

	public ActorMessage(final S sender, final R receiver, final X content)
	{
		super(sender, receiver, content);
	}
}
