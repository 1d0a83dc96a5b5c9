package nl.tudelft.simulation.agents;

import java.io.Serializable;

/**
 * Handles the messages of some kinds for an agent logic.
 */
public interface MessageHandler extends Serializable
{
	/**
	 * @param message the message
	 * @return whether this handler took the message
	 */
	boolean handle(Message<?, ?, ?> message);
}
