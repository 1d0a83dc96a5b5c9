package nl.tudelft.simulation.agents.supplychain.dsol;

import nl.tudelft.simulation.agents.dsol.DSOLPacedDEVSAgentFactoryProps;
import nl.tudelft.simulation.agents.supplychain.organization.OrganizationID;

/**
 * Factory properties of supply-chain business agents.
 */
public abstract class SCBusinessAgentFactoryProps extends DSOLPacedDEVSAgentFactoryProps<OrganizationID>
{
	private static final long serialVersionUID = 1L;

	public SCBusinessAgentFactoryProps(final String agentName)
	{
		super(agentName);
	}
}
