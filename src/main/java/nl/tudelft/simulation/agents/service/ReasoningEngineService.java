package nl.tudelft.simulation.agents.service;

/**
 * The service of a reasoning engine: its beliefs and intentions.
 */
public interface ReasoningEngineService
{
	String[] getBeliefs();

	String[] getIntentions();
}
