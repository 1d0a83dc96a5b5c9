package nl.tudelft.simulation.agents.service;

import java.io.Serializable;

/**
 * The service of an actor model with roles.
 */
public interface RoleModelService
{
	RoleInfo[] getRoleInfo();

	/** The description of a role. */
	class RoleInfo implements Serializable
	{
		private static final long serialVersionUID = 1L;
	}
}
