package nl.tudelft.simulation.agents;

/**
 * The agent types; the name of INFRA is the name of the infrastructure MAS, that of REASONER prefixes reasoner MASes.
 */
public enum AgentTypeEnum implements AgentType
{
	ACTOR("Actor"), REASONER("Reasoner"), INFRA("Infra");

	private final String name;

	AgentTypeEnum(final String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return this.name;
	}
}
