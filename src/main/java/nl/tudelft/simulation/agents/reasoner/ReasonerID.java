/*
 * Generic agent ID for reasoner agents, wrapping any serializable value passed to the constructor.
 */
package nl.tudelft.simulation.agents.reasoner;

import java.io.Serializable;

import nl.tudelft.simulation.agents.AgentID;

/**
 * The ID of a reasoner agent.
 */
public class ReasonerID<T extends Serializable> extends AgentID<T>
{
	private static final long serialVersionUID = 1L;

	public ReasonerID(final T id)
	{
		super(id);
	}
}
