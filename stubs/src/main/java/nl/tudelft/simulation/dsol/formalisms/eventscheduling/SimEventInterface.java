/* Stand-in for the simulation library's event interface (the real library is not available). */
package nl.tudelft.simulation.dsol.formalisms.eventscheduling;

import nl.tudelft.simulation.dsol.SimRuntimeException;

/** An event that executes at its absolute time; events run by time, then by higher priority first. */
public interface SimEventInterface extends Comparable<SimEventInterface>
{
    short MAX_PRIORITY = 10;

    short NORMAL_PRIORITY = 5;

    short MIN_PRIORITY = 1;

    /** @return the absolute execution time */
    double getAbsoluteExecutionTime();

    /** executes the event. */
    void execute() throws SimRuntimeException;

    /** @return the priority */
    default short getPriority()
    {
        return NORMAL_PRIORITY;
    }

    @Override
    default int compareTo(final SimEventInterface other)
    {
        int result = Double.compare(getAbsoluteExecutionTime(), other.getAbsoluteExecutionTime());
        if (result == 0)
        {
            result = Short.compare(other.getPriority(), getPriority());
        }
        if (result == 0 && !this.equals(other))
        {
            result = Integer.compare(hashCode(), other.hashCode());
            if (result == 0)
            {
                result = Integer.compare(System.identityHashCode(this), System.identityHashCode(other));
            }
        }
        return result;
    }
}
