package nl.tudelft.simulation.agents.event;

import java.io.Serializable;

/**
 * An event of a discrete-event simulation; its ID carries its priority.
 */
public interface DiscreteEvent<ID extends DiscreteEventID> extends Serializable
{
	/** The states of an event. */
	enum EventStatus
	{
		PENDING, EXECUTING, DONE
	}

	/** The priorities of events at the same time. */
	enum Priority
	{
		HIGH, NORMAL, LOW
	}

	ID getID();

	EventStatus getStatus();

	void setStatus(EventStatus status);
}
