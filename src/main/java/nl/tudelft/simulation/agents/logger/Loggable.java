package nl.tudelft.simulation.agents.logger;

import java.util.logging.Level;

/**
 * Something that logs: agents, their logic, simulators and factories.
 */
public interface Loggable
{
	void log(String message, Throwable... exceptions);

	void log(Level level, String message, Throwable... exceptions);
}
