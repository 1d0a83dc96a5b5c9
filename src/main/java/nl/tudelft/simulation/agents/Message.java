package nl.tudelft.simulation.agents;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A message with content of type X from a sender to receivers; the receiver list can be added to.
 */
public class Message<X extends Serializable, S extends AgentID<?>, R extends AgentID<?>> implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final S sender;

	private final List<R> receivers = new ArrayList<R>();

	private final X content;

	/**
	 * @param sender the sender
	 * @param receiver the receiver, may be null for none yet
	 * @param content the content, may be null
	 */
	public Message(final S sender, final R receiver, final X content)
	{
		this.sender = sender;
		if (receiver != null)
		{
			this.receivers.add(receiver);
		}
		this.content = content;
	}

	public S getSender()
	{
		return this.sender;
	}

	public List<R> getReceivers()
	{
		return this.receivers;
	}

	public X getContent()
	{
		return this.content;
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "[" + this.sender + " -> " + this.receivers + ": " + this.content + "]";
	}
}
