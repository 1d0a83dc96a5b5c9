/* Stand-in for the simulation library's listener interface (the real library is not available). */
package nl.tudelft.simulation.event;

import java.rmi.RemoteException;
import java.util.EventListener;

/** Listens to the events of a producer. */
public interface EventListenerInterface extends EventListener
{
    /** @param event the event */
    void notify(EventInterface event) throws RemoteException;
}
