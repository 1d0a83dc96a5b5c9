/*
 * Grant type carrying only the sender and receiver inherited from AgentMessage, with no time
 * value.
 */
package nl.tudelft.simulation.agents.messages;

public interface MessagingGrant extends Grant
{

}
