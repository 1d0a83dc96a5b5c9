package nl.tudelft.simulation.agents.logic;

import java.io.Serializable;

/**
 * GrantingSimulator, represents the simulator logic of the agent.
 */
public interface GrantingSimulator extends Serializable
{
	/**
	 * Lets the agent's simulator advance up to the given time.
	 */
	void grantUpTo(double time);
}
