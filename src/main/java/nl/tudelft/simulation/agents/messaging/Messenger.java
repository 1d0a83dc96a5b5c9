package nl.tudelft.simulation.agents.messaging;

import java.io.Serializable;
import java.util.Queue;

import nl.tudelft.simulation.agents.messages.Content;

/**
 * Messenger, associated to a SimLogicAgent.
 * This module holds the inbox and outbox of the agent.
 */
public interface Messenger extends Serializable
{
	/**
	 * Received contents and outgoing contents are kept in separate queues.
	 */
	Queue<Content> getInbox();

	Queue<Content> getOutbox();
}
