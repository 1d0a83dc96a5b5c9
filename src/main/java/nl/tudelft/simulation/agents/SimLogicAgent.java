/*
 * Pairs an agent's messenger, which holds its inbox and outbox queues, with its logic handler,
 * which supplies the granting simulator and agent ID.
 */
package nl.tudelft.simulation.agents;

import java.io.Serializable;

import nl.tudelft.simulation.agents.logic.SimLogicHandler;
import nl.tudelft.simulation.agents.messaging.Messenger;

public interface SimLogicAgent extends Serializable
{
	Messenger getMessenger();
	
	SimLogicHandler getLogicHandler();
}
