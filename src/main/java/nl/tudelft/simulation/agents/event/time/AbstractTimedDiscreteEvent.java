/*
 * Lets events whose ID carries a simulation time report that time; the base event holds the ID and
 * the time is read through it.
 */
package nl.tudelft.simulation.agents.event.time;

import nl.tudelft.simulation.agents.event.AbstractDiscreteEvent;

/**
 * Base of events at a simulation time.
 */
public abstract class AbstractTimedDiscreteEvent<ID extends TimedDiscreteEventID> extends AbstractDiscreteEvent<ID>
{
	private static final long serialVersionUID = 1L;

	public AbstractTimedDiscreteEvent(final ID id)
	{
		super(id);
	}

	public SimTime getEventTime()
	{
		return getID().getTime();
	}
}
