/* Stand-in for the simulation library's event list (the real library is not available). */
package nl.tudelft.simulation.dsol.eventlists;

import java.util.TreeSet;

import nl.tudelft.simulation.dsol.formalisms.eventscheduling.SimEventInterface;

/** An event list on a red-black tree, in the events' natural order. */
public class RedBlackTree extends TreeSet<SimEventInterface> implements EventListInterface
{
    private static final long serialVersionUID = 1L;

    @Override
    public SimEventInterface removeFirst()
    {
        return pollFirst();
    }
}
