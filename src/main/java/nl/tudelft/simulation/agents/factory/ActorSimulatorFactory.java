/*
 * Declares a factory that is given a log target and properties, builds the scheduling simulator of
 * an actor logic, and has a cleanUp step; setup and building report problems as Failure.
 */
package nl.tudelft.simulation.agents.factory;

import java.util.Properties;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.actor.ActorLogic;
import nl.tudelft.simulation.agents.event.scheduling.SchedulingSimulator;
import nl.tudelft.simulation.agents.logger.Loggable;

/**
 * Builds the simulator of an actor logic.
 */
public interface ActorSimulatorFactory
{
	void initialize(Loggable loggable, Properties properties) throws Failure;

	SchedulingSimulator buildSimulator(ActorLogic<?> logic) throws Failure;

	void cleanUp();
}
