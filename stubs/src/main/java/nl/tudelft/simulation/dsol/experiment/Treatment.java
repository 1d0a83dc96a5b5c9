/* Stand-in for the simulation library's treatment (the real library is not available). */
package nl.tudelft.simulation.dsol.experiment;

import java.io.Serializable;

/** The run control of an experiment: time unit, start time, warm-up period and run length. */
public class Treatment implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Experiment experiment;

    private TimeUnitInterface timeUnit = TimeUnit.UNIT;

    private double startTime;

    private double warmupPeriod;

    private double runLength;

    /** @param experiment the experiment */
    public Treatment(final Experiment experiment)
    {
        this.experiment = experiment;
    }

    public Experiment getExperiment()
    {
        return this.experiment;
    }

    public void setTimeUnit(final TimeUnitInterface timeUnit)
    {
        this.timeUnit = timeUnit;
    }

    public TimeUnitInterface getTimeUnit()
    {
        return this.timeUnit;
    }

    public void setStartTime(final double startTime)
    {
        this.startTime = startTime;
    }

    public double getStartTime()
    {
        return this.startTime;
    }

    public void setWarmupPeriod(final double warmupPeriod)
    {
        this.warmupPeriod = warmupPeriod;
    }

    public double getWarmupPeriod()
    {
        return this.warmupPeriod;
    }

    public void setRunLength(final double runLength)
    {
        this.runLength = runLength;
    }

    public double getRunLength()
    {
        return this.runLength;
    }
}
