package nl.tudelft.simulation.agents.aos;

import nl.tudelft.simulation.agents.reasoner.ReasonerAgentFactory;
import nl.tudelft.simulation.agents.reasoner.ReasonerID;
import nl.tudelft.simulation.agents.reasoner.ReasonerLogic;

/**
 * Create a factory that can be used to construct the agents.
 * 
 * @param <A_ID> {@inheritDoc}
 * @param <L> {@inheritDoc}
 */
public interface AosReasonerAgentFactory<A_ID extends ReasonerID<?>, L extends ReasonerLogic<?>>
    extends ReasonerAgentFactory<A_ID, L>, AosAgentFactory<A_ID>
{
}
