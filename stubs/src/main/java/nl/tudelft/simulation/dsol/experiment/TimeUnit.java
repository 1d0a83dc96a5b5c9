/* Stand-in for the simulation library's time units (the real library is not available). */
package nl.tudelft.simulation.dsol.experiment;

import java.rmi.RemoteException;

import nl.tudelft.simulation.dsol.simulators.SimulatorInterface;

/** The time units, in milliseconds; UNIT is the simulator's own unit. */
public enum TimeUnit implements TimeUnitInterface
{
    MILLISECOND(1L), SECOND(1000L), MINUTE(60000L), HOUR(3600000L), DAY(86400000L), WEEK(604800000L), UNIT(1L);

    private final long value;

    TimeUnit(final long value)
    {
        this.value = value;
    }

    @Override
    public long getValue()
    {
        return this.value;
    }

    /**
     * converts a duration in a unit into the time unit of the simulator's treatment.
     * @param value the duration
     * @param unit its unit
     * @param simulator the simulator
     * @return the duration in the simulator's unit
     * @throws RemoteException on network failure
     */
    public static double convert(final double value, final TimeUnitInterface unit, final SimulatorInterface simulator)
            throws RemoteException
    {
        if (simulator == null || simulator.getReplication() == null)
        {
            return value;
        }
        TimeUnitInterface simulatorUnit = simulator.getReplication().getTreatment().getTimeUnit();
        if (unit.getValue() == UNIT.getValue() || simulatorUnit == null)
        {
            return value;
        }
        return value * unit.getValue() / simulatorUnit.getValue();
    }
}
