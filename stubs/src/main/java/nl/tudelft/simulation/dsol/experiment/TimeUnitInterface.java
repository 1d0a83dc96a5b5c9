/* Stand-in for the simulation library's time unit interface (the real library is not available). */
package nl.tudelft.simulation.dsol.experiment;

import java.io.Serializable;

/** A unit of simulated time. */
public interface TimeUnitInterface extends Serializable
{
    TimeUnitInterface MILLISECOND = TimeUnit.MILLISECOND;

    TimeUnitInterface SECOND = TimeUnit.SECOND;

    TimeUnitInterface MINUTE = TimeUnit.MINUTE;

    TimeUnitInterface HOUR = TimeUnit.HOUR;

    TimeUnitInterface DAY = TimeUnit.DAY;

    TimeUnitInterface WEEK = TimeUnit.WEEK;

    TimeUnitInterface UNIT = TimeUnit.UNIT;

    /** @return the length of the unit in milliseconds */
    long getValue();
}
