package nl.tudelft.simulation.agents.dsol;

import nl.tudelft.simulation.agents.event.AbstractDiscreteEvent;
import nl.tudelft.simulation.agents.event.DiscreteEvent;
import nl.tudelft.simulation.agents.event.DiscreteEventID;
import nl.tudelft.simulation.agents.event.Trigger;
import nl.tudelft.simulation.event.EventInterface;
import nl.tudelft.simulation.event.EventType;

/**
 * This class wraps trigger events that occur for the DSOL Simulation object.
 * 
 */
public class DSOLTriggerWrapper extends AbstractDiscreteEvent<DiscreteEventID> 
            implements Trigger<DiscreteEventID>, DiscreteEventWrapper, EventInterface {
	/** Serial Version UID. */
	private static final long serialVersionUID = 1L;

	/** The event that is wrapped. */
	protected final Trigger<?> wrappedEvent;
	
	/**
	 * Type of this trigger - just a wrapper, we get it automatically from the
	 * class name of the trigger that we wrap.
	 */
	private final EventType eventType;

	/**
	 * Create a new wrapper for the event.
	 * @param event Trigger to wrap
	 */
	public DSOLTriggerWrapper(final Trigger<?> event) {
		// A null event fails in getID() here, before the assert below is reached.
		super(event.getID());
		assert event != null : "Can't wrap 'null' event";
		
		this.wrappedEvent = event;
		// Triggers of the same class share an event type name: the class's binary name, which
		// anonymous and local classes have too.
		this.eventType = new EventType(event.getClass().getName());
	}

    public Object getContent() {
        return this.wrappedEvent;
    }

    public Object getSource() {
        // We do not know the source.
        return null;
    }

    public EventType getType() {
        return this.eventType;
    }

    @Override
    public DiscreteEvent.EventStatus getStatus() {
        // Status is kept in the wrapped trigger, so reads and writes through the wrapper stay in
        // step with it.
        return this.wrappedEvent == null ? super.getStatus() :this.wrappedEvent.getStatus();
    }

    @Override
    public void setStatus(final DiscreteEvent.EventStatus newStatus) {
        this.wrappedEvent.setStatus(newStatus);
    }

	@Override
	public boolean equals(final Object obj) {
		if (obj == null)
			return false;

		if (obj instanceof DSOLTriggerWrapper) {
			// Wrappers compare by their triggers only.
			return ((DSOLTriggerWrapper) obj).wrappedEvent.equals(this.wrappedEvent);
		}

		return super.equals(obj);
	}

    @Override
    public DiscreteEvent<?> getWrappedEvent() {
        return this.wrappedEvent;
    }
}
