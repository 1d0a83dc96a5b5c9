/*
 * Gives each event ID a serial number from a counter shared by the whole process, plus a priority
 * for events at the same time.
 */
package nl.tudelft.simulation.agents.event;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The unique ID of an event, with its priority.
 */
public class DiscreteEventID implements Serializable
{
	private static final long serialVersionUID = 1L;

	private static final AtomicLong COUNTER = new AtomicLong();

	/**
	 * Taken at construction, so the first ID is "#1"; equality and hash use only the serial, so
	 * IDs with the same priority still differ.
	 */
	private final long serial = COUNTER.incrementAndGet();

	private final DiscreteEvent.Priority priority;

	public DiscreteEventID(final DiscreteEvent.Priority priority)
	{
		this.priority = priority;
	}

	public DiscreteEvent.Priority getPriority()
	{
		return this.priority;
	}

	@Override
	public boolean equals(final Object other)
	{
		return other instanceof DiscreteEventID && ((DiscreteEventID) other).serial == this.serial;
	}

	@Override
	public int hashCode()
	{
		return Long.hashCode(this.serial);
	}

	@Override
	public String toString()
	{
		return "#" + this.serial;
	}
}
