package nl.tudelft.simulation.agents.supplychain.dsol;

import nl.tudelft.simulation.agents.dsol.DSOLPacedDEVSAgent;
import nl.tudelft.simulation.agents.supplychain.organization.OrganizationID;

/**
 * A business (organization) in the supply chain, simulated as a paced DSOL actor.
 */
public interface SCBusinessAgent<S extends SCBusinessAgentFactoryProps> extends DSOLPacedDEVSAgent<S, OrganizationID>
{
}
