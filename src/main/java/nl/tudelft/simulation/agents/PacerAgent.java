package nl.tudelft.simulation.agents;

import java.io.Serializable;

/**
 * Agent whose time advances are granted through its own GrantingPacer.
 */
public interface PacerAgent extends Serializable
{
	/**
	 * Gives access to its pacer.
	 * @return the granting pacer for this agent
	 */
	GrantingPacer getPacer();
}
