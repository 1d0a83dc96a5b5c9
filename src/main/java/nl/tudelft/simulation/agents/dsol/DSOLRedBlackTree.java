package nl.tudelft.simulation.agents.dsol;

import java.util.TreeSet;

import nl.tudelft.simulation.dsol.eventlists.EventListInterface;
import nl.tudelft.simulation.dsol.formalisms.eventscheduling.SimEventInterface;

/**
 * Events are kept in TreeSet order. An event that compares equal to one already present counts as
 * a duplicate, and add returns false for it.
 */
public class DSOLRedBlackTree extends TreeSet<SimEventInterface> implements EventListInterface
{
    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    @Override
    public synchronized SimEventInterface removeFirst()
    {
        // first() returns null on an empty list, so removeFirst returns null instead of throwing
        // NoSuchElementException.
        SimEventInterface first = this.first();
        if (first != null)
        {
            this.remove(first);
        }
        return first;
    }

    @Override
    public boolean add(SimEventInterface event)
    {
        return super.add(event);
    }

    /**
     * Clearing is never allowed; it always throws.
     */
    @Override
    public void clear()
    {
        /* Don't allow this! */
        throw new UnsupportedOperationException("HUH!!????");
    }

    /**
     * <p>
     * This method is not supported, as this implementation does not expect or intend for
     * {@link SimEventInterface}s to be 'removed from the tail'.
     * </p>
     * 
     * @deprecated
     */
    @Deprecated
    public synchronized SimEventInterface removeLast()
    {
        /* Don't allow this! */
        throw new UnsupportedOperationException("HUH!!????");
    }

    @Override
    public SimEventInterface first()
    {
        // Unlike TreeSet.first(), this returns null when the set is empty.
        return isEmpty() ? null : super.first();
    }

    /** {@inheritDoc} */
    @Override
    @Deprecated
    public SimEventInterface last()
    {
        return isEmpty() ? null : super.last();
    }

}
