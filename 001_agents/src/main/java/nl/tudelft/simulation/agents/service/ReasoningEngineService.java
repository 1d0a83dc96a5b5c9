package nl.tudelft.simulation.agents.service;

/**
 * The service of a reasoning engine.
 */
public interface ReasoningEngineService
{
}
