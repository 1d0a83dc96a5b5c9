package nl.tudelft.simulation.agents.factory;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.reasoner.ReasonerLogic;
import nl.tudelft.simulation.agents.reasoner.ReasoningEngine;

/**
 * Builds the reasoning engine of a reasoner logic.
 */
public interface ReasonerEngineFactory
{
	ReasoningEngine constructEngine(ReasonerLogic<?> logic) throws Failure;
}
