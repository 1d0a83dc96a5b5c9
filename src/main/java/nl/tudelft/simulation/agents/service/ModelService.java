package nl.tudelft.simulation.agents.service;

/**
 * The service of an actor model.
 */
public interface ModelService
{
	/** @return the start date of the model in milliseconds since the epoch */
	long getStartDateMS();
}
