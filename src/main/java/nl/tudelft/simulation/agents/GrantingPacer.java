package nl.tudelft.simulation.agents;

import java.io.Serializable;

/**
 * GrantingPacer, responsible for granting time advances to the controlled agent.
 */
public interface GrantingPacer extends Serializable
{
}
