/*
 * Gives ID wrappers value semantics taken from their wrapped ID: equality within one runtime
 * class, hashing and ordering all come from that ID.
 */
package nl.tudelft.simulation.agents.naming;

import java.io.Serializable;

/**
 * Base of ID wrappers: equal and ordered by their ID, within one class.
 */
public abstract class AbstractIDWrapper<ID extends Comparable<? super ID> & Serializable, T extends AbstractIDWrapper<ID, T>>
		implements IDWrapper<ID, T>, Comparable<T>
{
	private static final long serialVersionUID = 1L;

	private final ID id;

	public AbstractIDWrapper(final ID id)
	{
		this.id = id;
	}

	@Override
	public ID getID()
	{
		return this.id;
	}

	@Override
	public int compareTo(final T other)
	{
		return this.id.compareTo(other.getID());
	}

	@Override
	public boolean equals(final Object other)
	{
		// Requires the exact same runtime class, so two different subclasses wrapping equal IDs
		// are unequal even though their hash codes match.
		return other != null && other.getClass() == getClass() && this.id.equals(((AbstractIDWrapper<?, ?>) other).id);
	}

	@Override
	public int hashCode()
	{
		return this.id.hashCode();
	}

	@Override
	public String toString()
	{
		// For example, a subclass named Foo wrapping "x" prints "Foo[x]".
		return getClass().getSimpleName() + "[" + this.id + "]";
	}
}
