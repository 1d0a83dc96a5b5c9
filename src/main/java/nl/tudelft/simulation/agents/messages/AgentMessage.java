package nl.tudelft.simulation.agents.messages;

import java.io.Serializable;

import nl.tudelft.simulation.agents.AgentID;

/**
 * AgentMessage defines common fields in all communication between agents.
 */
public interface AgentMessage extends Serializable
{
	/**
	 * Sender and receiver are AgentIDs, which are unique per agent.
	 */
	AgentID getSender();

	AgentID getReceiver();
}
