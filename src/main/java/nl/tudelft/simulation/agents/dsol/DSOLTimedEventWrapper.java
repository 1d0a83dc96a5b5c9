package nl.tudelft.simulation.agents.dsol;

import java.io.Serializable;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.event.DiscreteEvent;
import nl.tudelft.simulation.agents.event.time.AbstractTimedDiscreteEvent;
import nl.tudelft.simulation.agents.event.time.TimedDiscreteEventID;
import nl.tudelft.simulation.agents.event.time.TimedExecutionEvent;
import nl.tudelft.simulation.agents.event.time.TimedTrigger;
import nl.tudelft.simulation.dsol.SimRuntimeException;
import nl.tudelft.simulation.dsol.formalisms.eventscheduling.SimEventInterface;

/**
 * A wrapper class that takes timed events from the simulation environment
 * and wraps them up to be scheduled within DSOL.
 */
public class DSOLTimedEventWrapper extends AbstractTimedDiscreteEvent<TimedDiscreteEventID> 
            implements DiscreteEventWrapper, SimEventInterface {
	/** Serial Version UID. */
	private static final long serialVersionUID = 1L;

	/** The event that is scheduled inside DSOL and wraps the event within the Trigger. */ 
	private final TimedExecutionEvent wrappedEvent;

	/** Priority used to break ties within the scheduler. */
	private final short dsolPriority;

	/**
	 * Create a new event wrapper for a discrete event.
	 * @param event Discrete event to be wrapped
	 * @param simulator Simulator that is used to schedule and coordinate the DEVS simulation.
	 * @throws Failure when creating the execution event fails.
	 */
    public DSOLTimedEventWrapper(final TimedTrigger<?> event, final DSOLActorDEVSSimulator simulator) throws Failure {
        super(event.getID());

        // The trigger is wrapped and passed as the single argument of the simulator's doFireEvent
        // method. The method is named by a string, so renaming it is not caught at compile time.
        this.wrappedEvent = new TimedExecutionEvent(simulator, event.getID(), simulator,
                DSOLActorDEVSSimulator.DO_FIRE_EVENT, new Serializable[] { new DSOLTriggerWrapper(event) });
        // The DSOL priority is fixed at construction from the ID's priority.
        this.dsolPriority = convertPriority(event.getID().getPriority());
    }

    /**
     * Create a new wrapper for a scheduled (timed) event.
     * @param event Event to wrap
     */
    public DSOLTimedEventWrapper(final TimedExecutionEvent event) {
        super(event.getID());

        this.wrappedEvent = event;
        this.dsolPriority = convertPriority(event.getID().getPriority());
    }

    @Override
    public TimedExecutionEvent getWrappedEvent() {
        return this.wrappedEvent;
    }

    @Override
    public void execute() throws SimRuntimeException {
        getWrappedEvent().run();
    }

    @Override
    public double getAbsoluteExecutionTime() {
        // Execution time comes from the wrapped event, so both constructors report the time held
        // by the TimedExecutionEvent.
        return getWrappedEvent().getEventTime().get();
    }

    public short getPriority() {
        return this.dsolPriority;
    }

    @Override
    public String toString() {
        return getWrappedEvent().toString();
    }

    @Override
    public boolean equals(final Object o) {
        // Two wrappers are equal when their wrapped execution events are equal, whatever else
        // differs.
        if (o != null && o instanceof DSOLTimedEventWrapper) {
            final DSOLTimedEventWrapper rhs = (DSOLTimedEventWrapper) o;
            return this.getWrappedEvent().equals(rhs.getWrappedEvent());
        }
        return false;
    }

    /**
     * Convert an event priority (enumeration) to a lower-level (short) priority to settle
     * ties in the DSOL scheduler.
     * @param priority High-level priority
     * @return Low-level priority
     */
    public static short convertPriority(final DiscreteEvent.Priority priority) {
        // This must stay the inverse of convertPriority(short): HIGH maps to 10, NORMAL to 5 and
        // LOW to 1. A null priority throws NullPointerException from the switch.
        switch (priority) {
            case HIGH:
                return MAX_PRIORITY;
            case NORMAL:
                return NORMAL_PRIORITY;
            case LOW:
                return MIN_PRIORITY;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Convert an event priority to a high-level priority enumeration.
     * @param priority Low-level priority
     * @return High-level priority
     */
    public static DiscreteEvent.Priority convertPriority(final short priority) {
        // Only 1, 5 and 10 are accepted. Any other short, such as 3, throws
        // IllegalArgumentException.
        switch (priority) {
            case MIN_PRIORITY:
                return DiscreteEvent.Priority.LOW;
            case NORMAL_PRIORITY:
                return DiscreteEvent.Priority.NORMAL;
            case MAX_PRIORITY:
                return DiscreteEvent.Priority.HIGH;
            default:
                throw new IllegalArgumentException();
        }
    }
}
