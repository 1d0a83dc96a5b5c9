package nl.tudelft.simulation.agents.logger;

import nl.tudelft.simulation.agents.Agent;
import nl.tudelft.simulation.agents.service.LoggerService;

/**
 * The agent that collects the log messages of all agents.
 */
public interface LoggerAgent<S extends LoggerAgentFactoryProps> extends Agent<S, LoggerID>, LoggerService
{
	/** @param message a log message from an agent, to keep */
	void log(LogMessage message);
}
