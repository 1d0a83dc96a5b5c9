package nl.tudelft.simulation.agents.dsol;

import nl.tudelft.simulation.agents.event.time.TimeUnit;
import nl.tudelft.simulation.dsol.experiment.TimeUnitInterface;

/**
 * Intermediate Enum to ensure convertibility between {@link TimeUnit}s and {@link TimeUnitInterface}.
 * 
 *
 */
public enum DSOLTimeUnitRef implements TimeUnitInterface
{
    /** millisecond. */
    MILLISECOND(TimeUnitInterface.MILLISECOND, TimeUnit.MILLIS),

    /** minute. */
    MINUTE(TimeUnitInterface.MINUTE, TimeUnit.MINUTES),

    /** second. */
    SECOND(TimeUnitInterface.SECOND, TimeUnit.SECONDS),

    /** unit time. */
    UNIT(TimeUnitInterface.UNIT, null),

    /** hour. */
    HOUR(TimeUnitInterface.HOUR, TimeUnit.HOURS),

    /** day. */
    DAY(TimeUnitInterface.DAY, TimeUnit.DAYS),

    /** week. */
    WEEK(TimeUnitInterface.WEEK, TimeUnit.WEEKS);

    /** Internal Reference to DSOL {@link Enum}. */
    private final TimeUnitInterface dsolReferent;

    /** Internal reference to the native {@link TimeUnit}. */
    private final TimeUnit referent;

    /**
     * Construct the {@link DSOLTimeUnitRef} linking the DSOL {@link Enum} to the internal
     * {@link TimeUnit} representation.
     * 
     * @param simVal the DSOL {@link TimeUnitInterface} value
     * @param timeUnit the internal {@link TimeUnit}
     */
    DSOLTimeUnitRef(final TimeUnitInterface simVal, final TimeUnit timeUnit)
    {
        this.dsolReferent = simVal;
        this.referent = timeUnit;
    }

    /** {@inheritDoc} */
    @Override
    public long getValue()
    {
        return this.dsolReferent.getValue();
    }

    /**
     * @param timeUnit the TimeUnit to convert for use in the DSOL Simulator
     * @return the suitable {@link DSOLTimeUnitRef} referent
     */
    public static DSOLTimeUnitRef valueOf(final TimeUnit timeUnit)
    {
        if (timeUnit == null)
        {
            throw new IllegalArgumentException("Can't be null");
        }

        for (DSOLTimeUnitRef val : DSOLTimeUnitRef.values())
        {
            // equals is called on the non-null argument, so UNIT's null referent never throws. As
            // a result, UNIT is never returned.
            if (timeUnit.equals(val.referent))
            {
                return val;
            }
        }
        // Any TimeUnit without a matching constant is rejected.
        throw new IllegalArgumentException("Unreferenced Time Unit: " + timeUnit);
    }

}
