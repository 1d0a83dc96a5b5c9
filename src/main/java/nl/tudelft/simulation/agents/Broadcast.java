package nl.tudelft.simulation.agents;

import java.io.Serializable;
import java.util.UUID;

import nl.tudelft.simulation.agents.naming.AbstractIDWrapper;
import nl.tudelft.simulation.agents.naming.WrappingIdentifiable;

/**
 * A message to all agents of a MAS; each receiver adds itself to the receivers.
 */
public class Broadcast extends Message<Serializable, AgentID<?>, AgentID<?>> implements WrappingIdentifiable<Broadcast.BroadcastID>
{
	private static final long serialVersionUID = 1L;

	private final BroadcastID id = new BroadcastID(UUID.randomUUID());

	public Broadcast(final AgentID<?> sender, final Serializable content)
	{
		super(sender, null, content);
	}

	@Override
	public BroadcastID getID()
	{
		return this.id;
	}

	@Override
	public int compareTo(final WrappingIdentifiable<BroadcastID> other)
	{
		return this.id.compareTo(other.getID());
	}

	/** The unique ID of a broadcast. */
	public static class BroadcastID extends AbstractIDWrapper<UUID, BroadcastID>
	{
		private static final long serialVersionUID = 1L;

		public BroadcastID(final UUID id)
		{
			super(id);
		}
	}
}
