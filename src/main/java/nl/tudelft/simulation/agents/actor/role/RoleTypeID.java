package nl.tudelft.simulation.agents.actor.role;

import nl.tudelft.simulation.agents.naming.AbstractIDWrapper;

/**
 * The ID of a role type.
 */
public class RoleTypeID extends AbstractIDWrapper<String, RoleTypeID>
{
	private static final long serialVersionUID = 1L;

	public RoleTypeID(final String id)
	{
		super(id);
	}
}
