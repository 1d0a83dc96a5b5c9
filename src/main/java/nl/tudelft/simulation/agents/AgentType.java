package nl.tudelft.simulation.agents;

import java.io.Serializable;

/**
 * The type of an agent.
 */
public interface AgentType extends Serializable
{
}
