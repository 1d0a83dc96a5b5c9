package nl.tudelft.simulation.agents.logger;

import nl.tudelft.simulation.agents.AgentFactoryProps;

/**
 * Logger factory.
 */
public class LoggerAgentFactoryProps extends AgentFactoryProps<LoggerID>
{
	private static final long serialVersionUID = 1L;

	public LoggerAgentFactoryProps(final String agentName)
	{
		super(agentName);
	}

	@Override
	public LoggerID constructAgentID()
	{
		return new LoggerID();
	}
}
