package nl.tudelft.simulation.agents.factory;

import java.util.Collection;
import java.util.Properties;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.logger.Loggable;

/**
 * Tells a pacer which actors make up its federation.
 */
public interface FederationFactory
{
	void initialize(Loggable loggable, Properties properties) throws Failure;

	Collection<String> getActorNames() throws Failure;

	void cleanUp();
}
