package nl.tudelft.simulation.agents;

import java.io.Serializable;

import nl.tudelft.simulation.agents.naming.IDWrapper;

/**
 * The unique identifier of an agent. Two different agents may NEVER have the same agent identifier.
 * Equality, hash code and order depend on the wrapped value only, whatever the subclass.
 */
public class AgentID<T extends Serializable> implements IDWrapper<T, AgentID<T>>, Comparable<AgentID<?>>
{
	private static final long serialVersionUID = 1L;

	private final T id;

	public AgentID(final T id)
	{
		this.id = id;
	}

	@Override
	public T getID()
	{
		return this.id;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int compareTo(final AgentID<?> other)
	{
		if (this.id.getClass() == other.id.getClass() && this.id instanceof Comparable)
		{
			return ((Comparable<Object>) this.id).compareTo(other.id);
		}
		int result = this.id.toString().compareTo(other.id.toString());
		return result != 0 ? result : this.id.getClass().getName().compareTo(other.id.getClass().getName());
	}

	@Override
	public boolean equals(final Object other)
	{
		return other instanceof AgentID && this.id.equals(((AgentID<?>) other).id);
	}

	@Override
	public int hashCode()
	{
		return this.id.hashCode();
	}

	@Override
	public String toString()
	{
		return this.id.toString();
	}
}
