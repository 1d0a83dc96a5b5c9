/* Stand-in for the simulation library's discrete-event simulator interface (the real library is not available). */
package nl.tudelft.simulation.dsol.simulators;

import java.rmi.RemoteException;

import nl.tudelft.simulation.dsol.SimRuntimeException;
import nl.tudelft.simulation.dsol.eventlists.EventListInterface;
import nl.tudelft.simulation.dsol.experiment.TimeUnitInterface;
import nl.tudelft.simulation.dsol.formalisms.eventscheduling.SimEventInterface;
import nl.tudelft.simulation.event.EventType;

/** A simulator that executes events from an event list; the double arguments are delays relative to now. */
public interface DEVSSimulatorInterface extends SimulatorInterface
{
    /** fired when the event list is replaced. */
    EventType EVENTLIST_CHANGED_EVENT = new EventType("EVENTLIST_CHANGED_EVENT");

    boolean cancelEvent(SimEventInterface event) throws RemoteException;

    EventListInterface getEventList() throws RemoteException;

    void setEventList(EventListInterface eventList) throws RemoteException;

    void scheduleEvent(SimEventInterface event) throws RemoteException, SimRuntimeException;

    void scheduleEvent(double relativeDelay, Object source, Object target, String method, Object[] args)
            throws RemoteException, SimRuntimeException;

    void scheduleEvent(double relativeDelay, short priority, Object source, Object target, String method,
            Object[] args) throws RemoteException, SimRuntimeException;

    void scheduleEvent(double relativeDelay, TimeUnitInterface timeUnit, Object source, Object target,
            String method, Object[] args) throws RemoteException, SimRuntimeException;

    void scheduleEvent(double relativeDelay, TimeUnitInterface timeUnit, short priority, Object source,
            Object target, String method, Object[] args) throws RemoteException, SimRuntimeException;
}
