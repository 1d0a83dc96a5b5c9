package nl.tudelft.simulation.agents.dsol;

import nl.tudelft.simulation.agents.event.Trigger;
import nl.tudelft.simulation.agents.event.Triggerable;
import nl.tudelft.simulation.agents.naming.AbstractIDWrapper;
import nl.tudelft.simulation.event.EventInterface;
import nl.tudelft.simulation.event.EventListenerInterface;

/**
 * Implementation of the DSOL EventListener based Trigger Observers.
 * 
 * <p>
 * This allows DSOL Trigger/Event implementations to fire notifications which will be delivered to
 * {@link Agent} Event/MessageQueues.
 * </p>
 * 
 *
 */
public class DSOLEventListenerWrapper extends AbstractIDWrapper<Long, DSOLEventListenerWrapper>
                implements EventListenerInterface, Triggerable
{

    /**
     * [long] Explicitly versioned for {@link Serializable}
     */
    private static final long serialVersionUID = 1L;

    /**
     * The {@link Triggerable} wrapped by this. This {@link Triggerable} will have its
     * {@link Triggerable#notify(Trigger)} method called.
     */
    protected final Triggerable wrappedObserver;

    /**
     * @param observer the Triggerable wrapped by this.
     */
    public DSOLEventListenerWrapper(final Triggerable observer)
    {
        // The wrapper's ID is System.nanoTime() read at construction.
        super(System.nanoTime());
        this.wrappedObserver = observer;
    }

    /**
     * Triggers delivered directly pass straight through to the wrapped observer.
     */
    @Override
    public void notify(final Trigger<?> event)
    {
        /* Forward the notification to the wrapped observer. */
        wrappedObserver.notify(event);
    }

    /**
     * {@inheritDoc}
     * <p>
     * If the argument is of the expected type of {@link EventInterface} (that is, an event
     * sub-class which wraps a {@link Trigger}, then the {@link Triggerable#notify(Trigger)} will be
     * called with the unwrapped event.
     * </p>
     * 
     * @param event the {@link EventInterface} or error
     */
    @Override
    public void notify(final EventInterface event)
    {
        // With assertions enabled, an event that is not a DSOLTriggerWrapper raises
        // AssertionError, which is swallowed below. With assertions disabled, the cast that
        // follows throws ClassCastException instead, and that is not caught here.
        try
        {
            assert event instanceof DSOLTriggerWrapper : this.getClass()
                            + ": Can't notify Triggerable of DSOL event: " + event;
            wrappedObserver.notify(((DSOLTriggerWrapper) event));
        }
        catch (AssertionError e)
        {
            // TODO Triggerable - error handling.
        }

    }

}
