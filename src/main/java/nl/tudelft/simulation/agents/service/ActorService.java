package nl.tudelft.simulation.agents.service;

import java.util.Collection;

/**
 * The service of an actor logic.
 */
public interface ActorService
{
	boolean isInitialized();

	Collection<String> getReasonerIDs();
}
