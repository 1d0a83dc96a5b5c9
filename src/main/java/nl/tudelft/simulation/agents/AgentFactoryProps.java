/*
 * Keeps an agent factory's settings in a property map, where each key for one agent starts with
 * its name. The constructor registers defaults for the log level, interactivity and template
 * paths, and the getters read them back by the same keys. A bad log level becomes a Failure.
 * Pacing is off and the agent logic is a plain AgentLogic, both open to overriding.
 */
package nl.tudelft.simulation.agents;

import java.util.logging.Level;

import nl.tudelft.simulation.agents.factory.props.FactoryPropertiesMap;

/**
 * Agent factory on a property map: the keys of one agent start with its name, e.g. "agent1.log.level".
 */
public abstract class AgentFactoryProps<A_ID extends AgentID<?>> extends FactoryPropertiesMap implements AgentFactory<A_ID>
{
	private static final long serialVersionUID = 1L;

	/** The key of the template base paths of the agents' web pages. */
	public static final String TEMPLATE_PATHS_KEY = "http.template.paths";

	private final String agentName;

	public AgentFactoryProps(final String agentName)
	{
		this.agentName = agentName;
		// The key is "<agentName>.log.level", e.g. "agent1.log.level", with default "INFO";
		// getAgentLogLevel reads this key.
		addProperty(getThisAgentPropertyKey("log", "level"), "the agent's log level", Level.INFO.getName());
		addProperty(getThisAgentPropertyKey("interactive"), "whether the agent is interactive", "false");
		addProperty(TEMPLATE_PATHS_KEY, "the template base paths", new String[] { "/templates" });
	}

	public String getAgentName()
	{
		return this.agentName;
	}

	public String getThisAgentPropertyKey(final String... keyParts)
	{
		return getOtherAgentPropertyKey(this.agentName, keyParts);
	}

	public String getOtherAgentPropertyKey(final String otherAgentName, final String... keyParts)
	{
		// Joins the parts with dots, so ("agent1", "log", "level") gives "agent1.log.level"; with
		// no parts the key is "agent1.".
		return otherAgentName + "." + String.join(".", keyParts);
	}

	@Override
	public Level getAgentLogLevel() throws Failure
	{
		String level = getString(getThisAgentPropertyKey("log", "level"));
		try
		{
			// Level.parse takes names such as "FINE" and integer texts such as "500"; other text
			// becomes a Failure naming it.
			return Level.parse(level);
		}
		catch (IllegalArgumentException exception)
		{
			throw new Failure("Unknown log level: " + level, exception);
		}
	}

	@Override
	public boolean isInteractive() throws Failure
	{
		// parseBoolean gives true only for "true" in any case, so null or other text means false.
		return Boolean.parseBoolean(getString(getThisAgentPropertyKey("interactive")));
	}

	@Override
	public boolean isPaced() throws Failure
	{
		return false;
	}

	@Override
	public AgentLogic<?> constructAgentLogic(final Agent<?, A_ID> agent) throws Failure
	{
		return new AgentLogic<A_ID>(agent);
	}

	public String[] getTemplateBasePaths() throws Failure
	{
		return getStringArray(TEMPLATE_PATHS_KEY);
	}
}
