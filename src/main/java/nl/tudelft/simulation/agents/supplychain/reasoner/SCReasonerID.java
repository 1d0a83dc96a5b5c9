package nl.tudelft.simulation.agents.supplychain.reasoner;

import nl.tudelft.simulation.agents.reasoner.ReasonerID;

/**
 * The ID of a reasoner of a supply-chain organization.
 */
public class SCReasonerID extends ReasonerID<String>
{
	private static final long serialVersionUID = 1L;

	public SCReasonerID(final String id)
	{
		super(id);
	}
}
