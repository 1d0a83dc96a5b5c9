/*
 * Declares the read and control operations every agent exposes. It also defines three serializable
 * text snapshots, of properties, messages and yellow pages, which its getters return. Each
 * snapshot converts its source into strings in its constructor.
 */
package nl.tudelft.simulation.agents.service;

import java.io.Serializable;

import nl.tudelft.simulation.agents.AgentID;
import nl.tudelft.simulation.agents.Message;
import nl.tudelft.simulation.agents.YellowPage;
import nl.tudelft.simulation.agents.factory.props.FactoryPropertiesEntry;

/**
 * The service of every agent.
 */
public interface AgentService
{
	String getAgentName();

	String getAgentType();

	String getMASName();

	String getCreatorName();

	/**
	 * These getters return the text snapshot classes declared below.
	 */
	PropertyInfo[] getFactoryProperties();

	MessageInfo[] getReceivedMessages();

	MessageInfo[] getSentMessages();

	YellowPageInfo getYellowPage();

	YellowPageInfo getYellowPage(String agentName);

	YellowPageInfo[] getYellowPages();

	void launchAgent(String slaveName);

	void killAgent(String agentName);

	/** A factory property as text. */
	class PropertyInfo implements Serializable
	{
		private static final long serialVersionUID = 1L;

		public final String key;

		public final String description;

		public final String value;

		public PropertyInfo(final FactoryPropertiesEntry entry)
		{
			this.key = entry.getKey();
			this.description = entry.getDescription();
			Serializable v = entry.getValue();
			// A String[] value is joined with commas, so {"a", "b"} becomes "a,b"; null stays
			// null, and any other value uses toString.
			this.value = v instanceof String[] ? String.join(",", (String[]) v) : v == null ? null : v.toString();
		}
	}

	/** A message as text. */
	class MessageInfo implements Serializable
	{
		private static final long serialVersionUID = 1L;

		public final String type;

		public final String sender;

		public final String receivers;

		public final String content;

		public MessageInfo(final Message<?, AgentID<?>, AgentID<?>> message)
		{
			// The fields hold strings built at construction, so they do not follow later changes
			// to the message.
			this.type = message.getClass().getSimpleName();
			// String.valueOf turns a null sender or content into the text "null".
			this.sender = String.valueOf(message.getSender());
			this.receivers = message.getReceivers().toString();
			this.content = String.valueOf(message.getContent());
		}
	}

	/** A yellow page as text; all fields are empty for no yellow page. */
	class YellowPageInfo implements Serializable
	{
		private static final long serialVersionUID = 1L;

		public final String agentName;

		public final String masName;

		public final String type;

		public final String creatorName;

		public final boolean online;

		public final boolean paced;

		public final boolean interactive;

		public final String uiURI;

		/** The actor type of the agent's model, if any. */
		public final String modelType;

		public YellowPageInfo(final YellowPage yp)
		{
			// Each field checks yp for null on its own, so a null page yields null strings and
			// false flags rather than an exception.
			this.agentName = yp == null ? null : yp.getAgentName();
			this.masName = yp == null ? null : yp.getMASName();
			this.type = yp == null ? null : String.valueOf(yp.getType());
			this.creatorName = yp == null ? null : yp.getCreatorName();
			this.online = yp != null && yp.isOnline();
			this.paced = yp != null && yp.isPaced();
			this.interactive = yp != null && yp.isInteractive();
			this.uiURI = yp == null ? null : yp.getUiURI();
			// Also yields null when the page has no model type; the type's ID is read only when
			// the type exists.
			this.modelType = yp == null || yp.getModelType() == null ? null : yp.getModelType().getID();
		}
	}
}
