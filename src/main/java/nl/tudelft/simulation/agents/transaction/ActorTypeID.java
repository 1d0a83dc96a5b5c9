package nl.tudelft.simulation.agents.transaction;

import nl.tudelft.simulation.agents.naming.AbstractIDWrapper;

/**
 * The ID of an actor type.
 */
public class ActorTypeID extends AbstractIDWrapper<String, ActorTypeID>
{
	private static final long serialVersionUID = 1L;

	public ActorTypeID(final String id)
	{
		super(id);
	}
}
