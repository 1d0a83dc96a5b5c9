package nl.tudelft.simulation.agents.logic;

import java.io.Serializable;

import nl.tudelft.simulation.agents.AgentID;

/**
 * Per-agent logic whose AgentID must never be shared with another agent.
 */
public interface SimLogicHandler extends Serializable
{
	/**
	 * Simulator through which time advances are granted to this agent.
	 */
	GrantingSimulator getSimulator();

	/**
	 * Gives access to the identification of the agent whose logic is represented by this module.
	 * @return the identification of the agent whose logic is represented by this module
	 */
	AgentID getAgentID();
}
