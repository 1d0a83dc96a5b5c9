package nl.tudelft.simulation.agents;

import java.io.Serializable;

/**
 * The unique identifier of an agent. Two different agents may NEVER have the same agent identifier.
 */
public interface AgentID extends Comparable<AgentID>, Serializable
{
}
