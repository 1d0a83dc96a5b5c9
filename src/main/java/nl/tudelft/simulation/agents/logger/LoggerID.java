package nl.tudelft.simulation.agents.logger;

import nl.tudelft.simulation.agents.AgentID;

/**
 * The ID of the logger agent: "LOGGER".
 */
public class LoggerID extends AgentID<String>
{
	private static final long serialVersionUID = 1L;

	public LoggerID()
	{
		super("LOGGER");
	}
}
