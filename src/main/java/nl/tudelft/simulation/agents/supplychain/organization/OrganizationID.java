package nl.tudelft.simulation.agents.supplychain.organization;

import nl.tudelft.simulation.agents.actor.ActorID;

/**
 * The ID of an organization in the supply chain.
 */
public class OrganizationID extends ActorID<String>
{
	private static final long serialVersionUID = 1L;

	public OrganizationID(final String id)
	{
		super(id);
	}
}
