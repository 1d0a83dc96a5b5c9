package nl.tudelft.simulation.agents.dsol;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Level;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.event.DiscreteEvent;
import nl.tudelft.simulation.agents.event.Identifiable;
import nl.tudelft.simulation.agents.event.Trigger;
import nl.tudelft.simulation.agents.event.Triggerable;
import nl.tudelft.simulation.agents.event.scheduling.SchedulingSimulator;
import nl.tudelft.simulation.agents.event.scheduling.Simulator;
import nl.tudelft.simulation.agents.event.time.SimTime;
import nl.tudelft.simulation.agents.event.time.TimedExecutionEvent;
import nl.tudelft.simulation.agents.logger.Loggable;
import nl.tudelft.simulation.dsol.SimRuntimeException;
import nl.tudelft.simulation.dsol.eventlists.EventListInterface;
import nl.tudelft.simulation.dsol.experiment.Replication;
import nl.tudelft.simulation.dsol.experiment.TimeUnit;
import nl.tudelft.simulation.dsol.experiment.TimeUnitInterface;
import nl.tudelft.simulation.dsol.formalisms.eventscheduling.SimEvent;
import nl.tudelft.simulation.dsol.formalisms.eventscheduling.SimEventInterface;
import nl.tudelft.simulation.dsol.simulators.DEVSSimulatorInterface;
import nl.tudelft.simulation.event.EventInterface;

/**
 * Base implementation of the DSOL discrete event (DEVS) simulator for the ActorAgent API. Being a
 * {@link SchedulingSimulator} this class schedules its events on a DSOL event list (a red-black tree) and publishes
 * wrapped {@link Trigger}s to the {@link Triggerable}s registered for their type.
 */
public abstract class DSOLActorDEVSSimulator extends DSOLActorSimulator implements DEVSSimulatorInterface, SchedulingSimulator
{
    private static final long serialVersionUID = 1L;

    /** The Red/Black tree that handles all the scheduling and event management for the DSOL implementation. */
    private final EventListInterface eventList = new DSOLRedBlackTree();

    /** Collection of event types and the Listeners that intercept them. */
    private final Map<Class<? extends Trigger<?>>, SortedSet<DSOLEventListenerWrapper>> subscribers =
            new HashMap<Class<? extends Trigger<?>>, SortedSet<DSOLEventListenerWrapper>>();

    /** The constant for the internal DSOL Event */
    protected static final String DO_FIRE_EVENT = "doFireEvent";

    /**
     * @param contextName This provides context to the ActorAgent, used in Logging to identify the Class
     *            that is named by the interface when the log message is written.
     * @param log the logger to write log messages to
     */
    public DSOLActorDEVSSimulator(final String contextName, final Loggable log)
    {
        super(contextName, log);
    }

    /* ************************************************************************************* */
    /* ****************************** Scheduler API Implementation ************************* */
    /* ************************************************************************************* */

    /**
     * Cancel an event on the event list.
     * @param event SimEventInterface; the event to cancel
     * @return boolean; true if the event was present and is now cancelled or false if the event was not scheduled
     */
    public boolean cancelEvent(final SimEventInterface event)
    {
        // Removes the event if it is on the list; cancelling the same event a second time returns
        // false.
        return getEventList().remove(event);
    }

    /**
     * Returns the event list.
     * @return EventListInterface; the event list referenced by the Simulator
     */
    public EventListInterface getEventList()
    {
        return this.eventList;
    }

    /** {@inheritDoc} */
    @Override
    @Deprecated
    public void initialize(final Replication _replication) throws SimRuntimeException
    {
        // Holds the simulator monitor so no step, run or scheduling call can interleave with the
        // superclass resetting time and replication.
        synchronized (super.semaphore)
        {
            super.initialize(_replication);
        }
    }

    /**
     * Fire a simulation event.
     * @see nl.tudelft.simulation.event.EventProducer#fireEvent(nl.tudelft.simulation.event.EventInterface)
     */
    @Override
    @Identifiable(DO_FIRE_EVENT)
    public EventInterface fireEvent(EventInterface event)
    {
        // Only wrappers of DiscreteEvents get status tracking and trigger publication. Any other
        // event goes straight to the default producer.
        if (event instanceof DiscreteEventWrapper)
        {
            // The wrapped event stays EXECUTING while both the default listeners and the trigger
            // subscribers run. It becomes DONE only after all of them return, so an exception from
            // a listener leaves it EXECUTING.
            final DiscreteEventWrapper de = (DiscreteEventWrapper) event;

            // Set the event to Executing just in case...
            de.getWrappedEvent().setStatus(DiscreteEvent.EventStatus.EXECUTING);

            // Call the default fireEvent processing
            super.fireEvent(event);

            // Is there a Trigger associated with the wrapper?
            // Publish to appropriate subscribers
            if (de.getWrappedEvent() instanceof Trigger<?>)
            {
                // Subscribers are looked up by the runtime class of the trigger. A listener
                // registered for a supertype therefore also receives every subclass of it.
                final Trigger<?> trigger = (Trigger<?>) de.getWrappedEvent();
                // getSubscribers returns a fresh set, so listeners may register or unregister
                // while being notified without disturbing this loop.
                for (final DSOLEventListenerWrapper observer : getSubscribers(trigger.getClass()))
                {
                    // Send the wrapped trigger to the target listeners
                    observer.notify(trigger);
                }
            }

            // Set the event to Done
            de.getWrappedEvent().setStatus(DiscreteEvent.EventStatus.DONE);

            // Return the wrapper
            return event;
        }
        else
        {
            return super.fireEvent(event);
        }
    }

    /**
     *
     * @param triggerType Class&lt;? extends Trigger&gt; The type of Trigger to compare.
     * @return SortedSet&lt;DSOLEventListenerWrapper&gt; A Sorted Set containing the EventListenerWrapper Observers.
     */
    private SortedSet<DSOLEventListenerWrapper> getSubscribers(final Class<? extends Trigger> triggerType)
    {
        // Collect the observers
        final SortedSet<DSOLEventListenerWrapper> result =
                new TreeSet<DSOLEventListenerWrapper>();

        // Locks the map so a concurrent register, unregister or unregisterAll cannot change it
        // during iteration.
        synchronized (this.subscribers)
        {
            // A key matches when it is the trigger's class or one of its supertypes. A listener on
            // Trigger gets every trigger; a listener on a subclass gets only that subclass and its
            // descendants.
            for (final Map.Entry<Class<? extends Trigger<?>>, SortedSet<DSOLEventListenerWrapper>> entry : this.subscribers
                    .entrySet())
            {
                // Does the triggerType extend the key type?
                if (entry.getKey().isAssignableFrom(triggerType))
                {
                    // Match aka event is-a Trigger entry.key, add observer set to results
                    result.addAll(entry.getValue());
                }
            }
            // The caller gets a copy, so later changes to the subscriber map do not reach it.
            return result;
        }
    }

    /**
     * Schedule an event at an absolute simulation time. NOTE: if the time of event is in the past or not a number (NaN)
     * an exception will be fired and no schedule will occur.
     * @param event SimEventInterface; the event to schedule
     * @see #cancelEvent(SimEventInterface)
     * @throws SimRuntimeException if the event is scheduled in the past or it's time is not a number (NaN).
     */
    @Deprecated
    public void scheduleEvent(final SimEventInterface event) throws SimRuntimeException
    {
        // Validation and insertion share one monitor, so the clock cannot advance between the
        // check and the add. An event at exactly the current time is accepted. NaN is tested
        // separately because every comparison with NaN is false.
        synchronized (super.semaphore)
        {
            // Validate time
            if (event.getAbsoluteExecutionTime() < getTime().get() || Double.isNaN(event.getAbsoluteExecutionTime()))
            {
                throw new SimRuntimeException("Cannot schedule in past: t_current[" + getTime().get() + "] > t_event["
                        + event.getAbsoluteExecutionTime() + "], event: " + event);
            }
            getEventList().add(event);
        }
    }

    /**
     * Schedule an event at a relative simulation time. NOTE: if the time of event is in the past or not a number (NaN) an
     * exception will be fired and no schedule will occur.
     * @param relativeTime double; the relative time relative to simTime at which the event is scheduled
     * @param source Object; the source of the event
     * @param target Object; the target of the event
     * @param method String; the method
     * @param args Object[]; the arguments for the method if any (can be <code>null</code>)
     * @throws SimRuntimeException if the event is scheduled in the past or it's time is not a number (NaN).
     */
    @Deprecated
    public void scheduleEvent(final double relativeTime, final Object source, final Object target, final String method,
            final Object[] args) throws SimRuntimeException
    {
        // Delegates with the fixed priority 5, which the time-unit overload without a priority
        // also uses.
        scheduleEvent(relativeTime, SimEventInterface.NORMAL_PRIORITY, source, target, method, args);
    }

    /**
     * Schedule an event at a relative simulation time. NOTE: if the time of event is in the past or not a number (NaN) an
     * exception will be fired and no schedule will occur
     * @param relativeTime double; the relative time relative to simTime at which the event is scheduled
     * @param priority short; the priority of the event
     * @param source Object; the source of the event
     * @param target Object; the target of the event
     * @param method String; the method
     * @param args Object[]; the arguments for the method if any (can be <code>null</code>)
     * @throws SimRuntimeException if the event is scheduled in the past or it's time is not a number (NaN).
     */
    @Deprecated
    public void scheduleEvent(final double relativeTime, final short priority, final Object source, final Object target,
            final String method, final Object[] args) throws SimRuntimeException
    {
        // Relative time is added to the current base-unit time: at time 10.0, a relative time of
        // 2.5 gives an event at 12.5. A negative relative time lands in the past and is rejected
        // by scheduleEvent.
        scheduleEvent(new SimEvent(super.getSimulatorTime() + relativeTime, priority, source, target, method, args));
    }

    /**
     * Schedule an event at a relative simulation time. NOTE: if the time of event is in the past or not a number (NaN) an
     * exception will be fired and no schedule will occur.
     * @param relativeTime double; the relative time relative to simTime at which the event is scheduled
     * @param timeUnit TimeUnitInterface; the time unit in which to express the schedule time
     * @param source Object; the source of the event
     * @param target Object; the target of the event
     * @param method String; the method
     * @param args Object[]; the arguments for the method if any (can be <code>null</code>)
     * @throws RemoteException on network failure
     * @throws SimRuntimeException if the event is scheduled in the past or it's time is not a number (NaN).
     */
    @Deprecated
    public void scheduleEvent(final double relativeTime, final TimeUnitInterface timeUnit, final Object source,
            final Object target, final String method, final Object[] args) throws RemoteException, SimRuntimeException
    {
        // The relative time is converted into the simulator's unit first, then handled like the
        // priority overload.
        scheduleEvent(TimeUnit.convert(relativeTime, timeUnit, this), SimEventInterface.NORMAL_PRIORITY, source, target,
                method, args);
    }

    /**
     * Schedule an event at a relative simulation time. NOTE: if the time of event is in the past or not a number (NaN) an
     * exception will be fired and no schedule will occur.
     * @param relativeTime double; the relative time relative to simTime at which the event is scheduled
     * @param timeUnit TimeUnitInterface; the time unit in which to express the schedule time
     * @param priority short; the priority of the event
     * @param source Object; the source of the event
     * @param target Object; the target of the event
     * @param method String; the method
     * @param args Object[]; the arguments for the method if any (can be <code>null</code>)
     * @throws RemoteException on network failure
     * @throws SimRuntimeException if the event is scheduled in the past or it's time is not a number (NaN).
     */
    @Deprecated
    public void scheduleEvent(final double relativeTime, final TimeUnitInterface timeUnit, final short priority,
            final Object source, final Object target, final String method, final Object[] args)
                    throws RemoteException, SimRuntimeException
    {
        scheduleEvent(TimeUnit.convert(relativeTime, timeUnit, this), priority, source, target, method, args);
    }

    /* ************************************************************************************* */
    /* ******************************* DSOL-SPECIFIC METHODS ******************************* */
    /* ************************************************************************************* */

    /**
     * Replace the current event list by a new one.
     * @param eventList EventListInterface; the new event list
     */
    @Deprecated
    public synchronized void setEventList(final EventListInterface eventList)
    {
        log("Resetting event list");
        // The field is final, so the list is emptied and refilled instead of replaced. The old
        // events are all dropped before the new ones are added.
        this.eventList.clear();
        this.eventList.addAll(eventList);
        // Both DSOL listeners and trigger subscribers are told: the latter through a
        // SIM_EVENTS_RESET trigger.
        fireEvent(EVENTLIST_CHANGED_EVENT, null);
        fireEvent(new DSOLTriggerWrapper(new Simulator.SIM_EVENTS_RESET()));
    }

    @Override
    public void step() throws SimRuntimeException
    {
        // Holding the monitor keeps scheduling calls from other threads out while one event
        // executes.
        synchronized (super.semaphore)
        {
            // The superclass throws if already running, so this check comes before any event is
            // popped.
            super.step();

            // don't step if eventlist is empty
            if (!getEventList().isEmpty())
            {
                // Let the world know we're running(used internal to prevent re-entry)
                setRunning(true);
                // pop the first event from the event list
                final SimEventInterface event = getEventList().removeFirst();
                // set the simtime to the timestamp of the event we are about to execute
                setSimulatorTime(event.getAbsoluteExecutionTime());
                // The clock was advanced before execution, so the event observes its own time. An
                // exception is only logged, so the running flag is cleared afterwards either way.
                try
                {
                    event.execute();
                }
                catch (final Exception e)
                {
                    log("Problem executing event", e);
                }
                // Let the world know we've stopped running(used internal to prevent re-entry)
                setRunning(false);
            }
        }
    }

    @Override
    public void run()
    {
        // The flag is checked between events, so stop() takes effect only after the current event
        // has finished.
        while (this.isRunning())
        {
            // The monitor is taken per event, so other threads can schedule between iterations.
            synchronized (super.semaphore)
            {
                // An empty event list ends the run.
                if (getEventList().isEmpty())
                {
                    this.stop();
                    break;
                }
                final SimEventInterface event = getEventList().removeFirst();
                // set the simtime to the timestamp of the event we are about to execute
                setSimulatorTime(event.getAbsoluteExecutionTime());
                // An exception is logged so that one failing event does not end the loop.
                try
                {
                    event.execute();
                }
                catch (final Exception e)
                {
                    log("Problem executing event", e);
                }
            }
        }
    }

    public TimedExecutionEvent scheduleNow(final Serializable target, final String methodID, final Serializable... args)
            throws Failure
    {
        // The current time is read and the event scheduled under one monitor, so a concurrent step
        // cannot push "now" into the past.
        synchronized (this.semaphore)
        {
            return scheduleAbsolute(getTime(), target, methodID, args);
        }
    }

    public TimedExecutionEvent schedule(final SimTime relativeTime, final Serializable target, final String methodID,
            final Serializable... args)
                    throws Failure
    {
        synchronized (this.semaphore)
        {
            // While the clock is NaN, the given time is used as absolute. Otherwise it is added to
            // the current time: 3 after time 7 gives 10.
            final SimTime absoluteTime = super.isInitialized() ? getTime().add(relativeTime) : relativeTime;
            return scheduleAbsolute(absoluteTime, target, methodID, args);
        }
    }

    public TimedExecutionEvent scheduleAbsolute(final SimTime absoluteTime, final Serializable target, final String methodID,
            final Serializable... args)
                    throws Failure
    {
        synchronized (this.semaphore)
        {
            // The caller receives the bare TimedExecutionEvent; only the DSOL wrapper is put on
            // the event list.
            final TimedExecutionEvent event =
                    new TimedExecutionEvent(this, absoluteTime, target, methodID, args);
            try
            {
                scheduleEvent(new DSOLTimedEventWrapper(event));
            }
            catch (final SimRuntimeException e)
            {
                // The DSOL exception for a past or NaN time is turned into the API's Failure.
                throw new Failure("Problem scheduling command", e);
            }
            return event;
        }
    }

    public <E extends DiscreteEvent<?>> E schedule(final E event) throws Failure
    {
        try
        {
            // Timed events go on the event list, and an already wrapped one is passed as is.
            // Triggers are published at once through fireEvent and are never queued. The object
            // passed in is returned, not a wrapper.
            if (event instanceof DSOLTimedEventWrapper)
            {
                scheduleEvent((DSOLTimedEventWrapper) event);
            }
            else if (event instanceof TimedExecutionEvent)
            {
                scheduleEvent(new DSOLTimedEventWrapper((TimedExecutionEvent) event));
            }
            else if (event instanceof DSOLTriggerWrapper)
            {
                fireEvent((DSOLTriggerWrapper) event);
            }
            else if (event instanceof Trigger)
            {
                fireEvent(new DSOLTriggerWrapper((Trigger) event));
            }
            else
            {
                // Only timed events and triggers are supported; any other event kind is refused.
                throw new Failure("Unable to schedule event of type: " + event.getClass());
            }
            return event;
        }
        catch (SimRuntimeException e)
        {
            throw new Failure("Problem scheduling event: " + event, e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean cancel(final DiscreteEvent<?> event) throws Failure
    {
        // A bare TimedExecutionEvent is cancelled through a new wrapper, so removal depends on the
        // list matching that wrapper to the scheduled one.
        if (event instanceof DSOLTimedEventWrapper)
        {
            return cancelEvent((DSOLTimedEventWrapper) event);
        }
        else if (event instanceof TimedExecutionEvent)
        {
            return cancelEvent(new DSOLTimedEventWrapper((TimedExecutionEvent) event));
        }
        // Triggers are published immediately and are never on the list, so they cannot be
        // cancelled.
        throw new Failure("Unable to cancel events of type: " + event.getClass().getCanonicalName());
    }

    public Triggerable register(Class<? extends Trigger<?>> triggerType, final Triggerable observer)
            throws Failure
    {
        try
        {
            assert observer != null : "Can't register a 'null' Triggerable";
        }
        catch (AssertionError ae)
        {
            throw new Failure("Problem registering observer", ae);
        }

        // Wrap the observer for storage in the sorted set
        final DSOLEventListenerWrapper wrapper =
                new DSOLEventListenerWrapper(observer);

        // Each trigger type gets its own sorted set, created on its first registration.
        synchronized (this.subscribers)
        {
            // Add the wrapper to the collection
            SortedSet<DSOLEventListenerWrapper> observers = this.subscribers.get(triggerType);
            if (observers == null)
            {
                observers = new TreeSet<DSOLEventListenerWrapper>();
                this.subscribers.put(triggerType, observers);
            }
            // If an equal wrapper is already present, the set keeps the first one and this
            // registration has no effect.
            if (!observers.add(wrapper))
            {
                log(Level.WARNING, "Somehow this wrapper already existed??");
            }
        }

        // The wrapper is the handle to unregister with
        return wrapper;
    }

    /**
     * unregister() Can only remove DSOL Wrapped Observers.
     */
    public boolean unregister(final Triggerable observer) throws Failure
    {
        try
        {
            assert observer instanceof DSOLEventListenerWrapper : "Can't unregister unwrapped Triggerable: " + observer;
        }
        catch (AssertionError ae)
        {
            throw new Failure("Problem unregistering observer", ae);
        }

        // Search for and remove this observer from the first trigger type that holds it.
        synchronized (this.subscribers)
        {
            // Stops at the first set that held the observer. The same wrapper registered under
            // other trigger types stays registered there.
            for (final Collection<DSOLEventListenerWrapper> observers : this.subscribers.values())
            {
                // Attempt to remove this observer. If we are unsuccessful, it's not an error.
                if (observers.remove(observer))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Unregisters all observers of the specified trigger type and of its subtypes.
     * @param _triggerType The type of Trigger to compare.
     * @return A read-only collection of the unwrapped observers that were removed. Never <code>null</code>.
     */
    public Collection<Triggerable> unregisterAll(final Class<? extends Trigger<?>> _triggerType)
    {
        // A set, so an observer matched under several types is reported once.
        final Collection<Triggerable> unregistered = new HashSet<Triggerable>();

        synchronized (this.subscribers)
        {
            // Match the given type and all of its subtypes.
            for (final Iterator<Map.Entry<Class<? extends Trigger<?>>, SortedSet<DSOLEventListenerWrapper>>> iterator =
                    this.subscribers.entrySet().iterator(); iterator.hasNext();)
            {
                final Map.Entry<Class<? extends Trigger<?>>, SortedSet<DSOLEventListenerWrapper>> entry =
                        iterator.next();
                // Matches in the opposite direction to getSubscribers: the given type and its
                // subtypes. Unregistering Trigger clears every key.
                if (_triggerType.isAssignableFrom(entry.getKey()))
                {
                    // Drain the listeners from this specific type of trigger
                    for (final Iterator<DSOLEventListenerWrapper> eventListeners =
                            entry.getValue().iterator(); eventListeners.hasNext();)
                    {
                        // Remove the observer, unwrap it and add it to the output collection.
                        final DSOLEventListenerWrapper observer = eventListeners.next();
                        // Removing through the iterator empties the set in place; the emptied set
                        // stays in the map under its key.
                        eventListeners.remove();
                        // Callers get the observers as they were registered, not the wrappers.
                        unregistered.add(observer.wrappedObserver);
                    }
                }
            }
        }
        // A read-only view, which is empty rather than null when nothing matched.
        return Collections.unmodifiableCollection(unregistered);
    }
}
