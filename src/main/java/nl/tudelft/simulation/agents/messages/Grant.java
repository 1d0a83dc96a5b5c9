package nl.tudelft.simulation.agents.messages;

/**
 * General grant packets.
 */
public interface Grant extends AgentMessage
{
}
