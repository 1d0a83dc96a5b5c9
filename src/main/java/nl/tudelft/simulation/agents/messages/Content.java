package nl.tudelft.simulation.agents.messages;

/**
 * Content of the messenger queue.
 */
public interface Content extends AgentMessage
{
	
}
