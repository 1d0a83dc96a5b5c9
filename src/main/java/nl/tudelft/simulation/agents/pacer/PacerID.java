package nl.tudelft.simulation.agents.pacer;

import nl.tudelft.simulation.agents.AgentID;

/**
 * The ID of the pacer agent of a MAS: "PACER".
 */
public class PacerID extends AgentID<String>
{
	private static final long serialVersionUID = 1L;

	public PacerID()
	{
		super("PACER");
	}
}
