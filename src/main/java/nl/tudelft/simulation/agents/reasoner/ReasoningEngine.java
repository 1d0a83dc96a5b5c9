package nl.tudelft.simulation.agents.reasoner;

import java.io.Serializable;

import nl.tudelft.simulation.agents.service.ReasoningEngineService;

/**
 * The engine that a reasoner logic reasons with.
 */
public interface ReasoningEngine extends ReasoningEngineService, Serializable
{
}
