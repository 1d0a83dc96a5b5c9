/*
 * Builds the logger agent's ID and a logic whose handler forwards each incoming LogMessage
 * straight to the logger agent.
 */
package nl.tudelft.simulation.agents.logger;

import nl.tudelft.simulation.agents.Agent;
import nl.tudelft.simulation.agents.AgentFactoryProps;
import nl.tudelft.simulation.agents.AgentLogic;

/**
 * Logger factory; the logic of the logger agent passes the log messages it receives to the agent.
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

	@Override
	public AgentLogic<?> constructAgentLogic(final Agent<?, LoggerID> agent)
	{
		// The cast throws ClassCastException when the agent is not a LoggerAgent, so this factory
		// must only build logic for logger agents.
		LoggerAgent<?> logger = (LoggerAgent<?>) agent;
		AgentLogic<LoggerID> logic = new AgentLogic<LoggerID>(agent);
		logic.getModel().addHandler("log", message ->
		{
			if (!(message instanceof LogMessage))
			{
				// Declines any other message type by returning false; a LogMessage is passed on
				// and reported as handled.
				return false;
			}
			logger.log((LogMessage) message);
			return true;
		});
		return logic;
	}
}
