/* Stand-in for the simulation library's event list interface (the real library is not available). */
package nl.tudelft.simulation.dsol.eventlists;

import java.io.Serializable;
import java.util.SortedSet;

import nl.tudelft.simulation.dsol.formalisms.eventscheduling.SimEventInterface;

/** The events of a simulator in order of execution. */
public interface EventListInterface extends SortedSet<SimEventInterface>, Serializable
{
    /** @return the first event, removed from the list; null when empty */
    SimEventInterface removeFirst();
}
