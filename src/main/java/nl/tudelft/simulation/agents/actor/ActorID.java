package nl.tudelft.simulation.agents.actor;

import java.io.Serializable;

import nl.tudelft.simulation.agents.AgentID;

/**
 * The ID of an actor agent.
 */
public class ActorID<T extends Serializable> extends AgentID<T>
{
	private static final long serialVersionUID = 1L;

	public ActorID(final T id)
	{
		super(id);
	}
}
