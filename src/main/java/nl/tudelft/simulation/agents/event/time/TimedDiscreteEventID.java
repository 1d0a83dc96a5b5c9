/*
 * Pairs an event priority, which the base ID keeps, with the simulation time the event is due; the
 * time is stored and returned as given.
 */
package nl.tudelft.simulation.agents.event.time;

import nl.tudelft.simulation.agents.event.DiscreteEvent;
import nl.tudelft.simulation.agents.event.DiscreteEventID;

/**
 * The ID of an event at a simulation time.
 */
public class TimedDiscreteEventID extends DiscreteEventID
{
	private static final long serialVersionUID = 1L;

	private final SimTime time;

	public TimedDiscreteEventID(final SimTime time, final DiscreteEvent.Priority priority)
	{
		super(priority);
		this.time = time;
	}

	public SimTime getTime()
	{
		return this.time;
	}
}
