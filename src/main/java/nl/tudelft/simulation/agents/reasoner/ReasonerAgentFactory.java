package nl.tudelft.simulation.agents.reasoner;

import nl.tudelft.simulation.agents.AgentFactory;
import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.factory.ReasonerEngineFactory;

/**
 * Builds reasoner agents and the factory of their reasoning engine.
 */
public interface ReasonerAgentFactory<A_ID extends ReasonerID<?>, L extends ReasonerLogic<?>> extends AgentFactory<A_ID>
{
	ReasonerEngineFactory constructReasonerEngineFactory(ReasonerAgent<?, A_ID, L> agent) throws Failure;
}
