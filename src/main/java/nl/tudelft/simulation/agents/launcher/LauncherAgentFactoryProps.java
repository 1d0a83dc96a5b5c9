/*
 * Builds the launcher agent's ID and chooses the logger and pacer agent classes it will use. Each
 * class is read as a class property under a key made from that agent's ID and "class". A default
 * class supplied by a subclass is used when reading the property fails.
 */
package nl.tudelft.simulation.agents.launcher;

import java.util.logging.Level;

import nl.tudelft.simulation.agents.AgentFactoryProps;
import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.logger.LoggerAgent;
import nl.tudelft.simulation.agents.pacer.PacerAgent;

/**
 * Launcher factory; the logger and pacer agent classes may be set by the properties "LOGGER.class" and "PACER.class".
 */
public abstract class LauncherAgentFactoryProps extends AgentFactoryProps<LauncherID>
{
	private static final long serialVersionUID = 1L;

	public LauncherAgentFactoryProps(final String agentName)
	{
		super(agentName);
	}

	@Override
	public LauncherID constructAgentID()
	{
		// Every call yields a new LauncherID, whose wrapped value is always "LAUNCHER".
		return new LauncherID();
	}

	protected abstract Class<? extends LoggerAgent<?>> getDefaultLoggerAgentClass();

	protected abstract Class<? extends PacerAgent<?>> getDefaultPacerAgentClass();

	@SuppressWarnings("rawtypes")
	public Class getLoggerAgentClass()
	{
		return getInfraAgentClass("LOGGER", getDefaultLoggerAgentClass());
	}

	@SuppressWarnings("rawtypes")
	public Class getPacerAgentClass()
	{
		return getInfraAgentClass("PACER", getDefaultPacerAgentClass());
	}

	private Class<?> getInfraAgentClass(final String agentID, final Class<?> defaultClass)
	{
		try
		{
			// A Failure while reading the property does not propagate: it is logged as a warning
			// and the default class is returned instead.
			return getClassProperty(getOtherAgentPropertyKey(agentID, "class"), defaultClass);
		}
		catch (Failure failure)
		{
			log(Level.WARNING, "Using the default " + agentID + " class " + defaultClass.getName(), failure);
			return defaultClass;
		}
	}
}
