package nl.tudelft.simulation.agents;

import nl.tudelft.simulation.agents.reasoning.Reasoner;

/**
 * ReasonerAgent is the interface to access messaging and reasoning capabilities of this agent.
 */
public interface ReasonerAgent extends SimLogicAgent
{
	/**
	 * Gives access to the reasoner of this agent.
	 * @return the reasoner of this agent
	 */
	Reasoner getReasoner();
}
