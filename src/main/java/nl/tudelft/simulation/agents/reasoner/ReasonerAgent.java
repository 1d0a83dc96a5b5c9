package nl.tudelft.simulation.agents.reasoner;

import nl.tudelft.simulation.agents.Agent;

/**
 * An agent that reasons for an actor, with a reasoning engine.
 */
public interface ReasonerAgent<S extends ReasonerAgentFactory<A_ID, L>, A_ID extends ReasonerID<?>, L extends ReasonerLogic<?>>
		extends Agent<S, A_ID>
{
	ReasoningEngine getReasonerEngine();
}
