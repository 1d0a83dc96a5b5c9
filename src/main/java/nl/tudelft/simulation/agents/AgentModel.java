package nl.tudelft.simulation.agents;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The message handlers of an agent logic, by ID; a message goes to the first handler that takes it.
 */
public class AgentModel implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final Map<String, MessageHandler> handlers = new LinkedHashMap<String, MessageHandler>();

	public MessageHandler getHandler(final String id)
	{
		return this.handlers.get(id);
	}

	public void addHandler(final String id, final MessageHandler handler)
	{
		this.handlers.put(id, handler);
	}

	/**
	 * @param message the message
	 * @return whether a handler took the message
	 */
	public boolean handle(final Message<?, ?, ?> message)
	{
		for (MessageHandler handler : this.handlers.values())
		{
			if (handler.handle(message))
			{
				return true;
			}
		}
		return false;
	}
}
