/*
 * Holds an agent's directory entry: fixed fields for its type, ID, creator and MAS, and changeable
 * flags for pacing, interactivity, online state with its UI URI, and model type. Each entry wraps
 * a new random UUID instead of one taken from the agent ID, so two entries built for one agent
 * have different IDs.
 */
package nl.tudelft.simulation.agents;

import java.util.UUID;

import nl.tudelft.simulation.agents.naming.AbstractIDWrapper;
import nl.tudelft.simulation.agents.transaction.ActorTypeID;

/**
 * The directory entry of an agent, published under a unique ID of its own.
 */
public class YellowPage extends AbstractIDWrapper<UUID, YellowPage>
{
	private static final long serialVersionUID = 1L;

	private final AgentType type;

	private final AgentID<?> agentID;

	private final String creatorName;

	private final String masName;

	private boolean paced;

	private boolean interactive;

	private boolean online;

	private String uiURI;

	/**
	 * Stays null until setModelType is called.
	 */
	private ActorTypeID modelType = null;

	public YellowPage(final AgentType type, final AgentID<?> agentID, final String creatorName, final String masName,
			final boolean paced, final boolean interactive, final boolean online, final String uiURI)
	{
		super(UUID.randomUUID());
		this.type = type;
		this.agentID = agentID;
		this.creatorName = creatorName;
		this.masName = masName;
		this.paced = paced;
		this.interactive = interactive;
		this.online = online;
		this.uiURI = uiURI;
	}

	public AgentType getType()
	{
		return this.type;
	}

	public AgentID<?> getAgentID()
	{
		return this.agentID;
	}

	public String getAgentName()
	{
		// Built from the text of the wrapped agent ID, so agentID must not be null here.
		return this.agentID.getID().toString();
	}

	public String getCreatorName()
	{
		return this.creatorName;
	}

	public String getMASName()
	{
		return this.masName;
	}

	public boolean isPaced()
	{
		return this.paced;
	}

	public void setPaced(final boolean paced)
	{
		this.paced = paced;
	}

	public boolean isInteractive()
	{
		return this.interactive;
	}

	public void setInteractive(final boolean interactive)
	{
		this.interactive = interactive;
	}

	public boolean isOnline()
	{
		return this.online;
	}

	public String getUiURI()
	{
		return this.uiURI;
	}

	/**
	 * The online flag and the UI URI are set together, since no setter changes only one of them; a
	 * caller going offline passes whatever URI it chooses, e.g. null.
	 */
	public void setOnline(final boolean online, final String uiURI)
	{
		this.online = online;
		this.uiURI = uiURI;
	}

	public ActorTypeID getModelType()
	{
		return this.modelType;
	}

	public void setModelType(final ActorTypeID modelType)
	{
		this.modelType = modelType;
	}

	@Override
	public String toString()
	{
		// For an AgentTypeEnum type this prints e.g. "YellowPage[agent1@mas1, ACTOR, online]"; an
		// offline entry leaves out ", online".
		return "YellowPage[" + getAgentName() + "@" + this.masName + ", " + this.type + (this.online ? ", online" : "") + "]";
	}
}
