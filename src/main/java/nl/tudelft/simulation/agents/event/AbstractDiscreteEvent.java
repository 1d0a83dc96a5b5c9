/*
 * Holds an event's ID and its status, which starts as PENDING and changes only through setStatus.
 */
package nl.tudelft.simulation.agents.event;

/**
 * Base of events: equal when of one class with one ID.
 */
public abstract class AbstractDiscreteEvent<ID extends DiscreteEventID> implements DiscreteEvent<ID>
{
	private static final long serialVersionUID = 1L;

	private final ID id;

	private EventStatus status = EventStatus.PENDING;

	public AbstractDiscreteEvent(final ID id)
	{
		this.id = id;
	}

	@Override
	public ID getID()
	{
		return this.id;
	}

	@Override
	public EventStatus getStatus()
	{
		return this.status;
	}

	@Override
	public void setStatus(final EventStatus status)
	{
		this.status = status;
	}

	@Override
	public boolean equals(final Object other)
	{
		// Needs the exact same class, not a subclass, so events of two types with one ID differ;
		// status is ignored.
		return other != null && other.getClass() == getClass() && this.id.equals(((AbstractDiscreteEvent<?>) other).id);
	}

	@Override
	public int hashCode()
	{
		return this.id.hashCode();
	}
}
