/*
 * Declares a factory that is given a log target and properties, builds the actor model of an actor
 * logic, and has a cleanUp step; setup and building report problems as Failure.
 */
package nl.tudelft.simulation.agents.factory;

import java.util.Properties;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.actor.ActorLogic;
import nl.tudelft.simulation.agents.actor.ActorModel;
import nl.tudelft.simulation.agents.logger.Loggable;

/**
 * Builds the model of an actor logic.
 */
public interface ActorModelFactory
{
	void initialize(Loggable loggable, Properties properties) throws Failure;

	ActorModel constructModel(ActorLogic<?> logic) throws Failure;

	void cleanUp();
}
