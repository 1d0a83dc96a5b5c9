/*
 * Configures supply-chain reasoner agents by turning the agent name into an SCReasonerID. A
 * reasoner agent has no slaves here, so both slave lookups throw a Failure for every slave ID.
 */
package nl.tudelft.simulation.agents.supplychain.aos;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.aos.AosAgent;
import nl.tudelft.simulation.agents.aos.AosReasonerAgentFactory;
import nl.tudelft.simulation.agents.jason.JasonPacedReasonerLogic;
import nl.tudelft.simulation.agents.supplychain.jason.SCReasonerAgentFactoryProps;
import nl.tudelft.simulation.agents.supplychain.reasoner.SCReasonerID;

public class AosSCReasonerAgentFactoryProps extends SCReasonerAgentFactoryProps implements
        AosReasonerAgentFactory<SCReasonerID, JasonPacedReasonerLogic>
{
    private static final long serialVersionUID = 1L;

    public AosSCReasonerAgentFactoryProps(final String id)
    {
        super(id);
    }

    /** {@inheritDoc} */
    @Override
    public SCReasonerID constructAgentID() throws Failure
    {
        // The reasoner ID wraps the agent name directly.
        return new SCReasonerID(getAgentName());
    }

    /**
     * This throws for every slave ID, so any caller that asks for a reasoner's slave class path
     * must handle the Failure.
     */
    public String[] getSlaveClassPath(final String slaveID) throws Failure
    {
        throw new Failure("No slaves available for the reasoner agent");
    }

    public Class<? extends AosAgent<?, ?>> getSlaveClass(String slaveID) throws Failure
    {
        throw new Failure("No slaves available for the reasoner agent");
    }

}
