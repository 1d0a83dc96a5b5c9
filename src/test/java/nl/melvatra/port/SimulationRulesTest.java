/*
 * Checks two scheduling rules of the DSOL DEVS simulator directly: events run in time order with
 * the higher priority first at equal times, and a process hold with a negative or NaN delay
 * throws. Each test gets a fresh simulator with a run length of 100 from initializedSimulator. The
 * first test records fired events in the shared log list through calls to record that the
 * simulator makes by name.
 */
package nl.melvatra.port;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import nl.tudelft.simulation.dsol.SimRuntimeException;
import nl.tudelft.simulation.dsol.experiment.Experiment;
import nl.tudelft.simulation.dsol.experiment.Replication;
import nl.tudelft.simulation.dsol.experiment.Treatment;
import nl.tudelft.simulation.dsol.formalisms.process.Process;
import nl.tudelft.simulation.dsol.simulators.DEVSSimulator;

/** The rules the port run rests on: event order, and holds that cannot go back in time. */
class SimulationRulesTest
{
    private final List<String> log = new ArrayList<>();

    /**
     * Invoked by name from the scheduled events, and each call appends its one label to log.
     */
    public void record(final String what)
    {
        this.log.add(what);
    }

    private static DEVSSimulator initializedSimulator() throws Exception
    {
        Experiment experiment = new Experiment();
        Treatment treatment = new Treatment(experiment);
        treatment.setRunLength(100.0);
        experiment.setTreatment(treatment);
        DEVSSimulator simulator = new DEVSSimulator();
        simulator.initialize(new Replication(null, experiment));
        return simulator;
    }

    @Test
    void eventsRunByTimeThenHigherPriorityFirst() throws Exception
    {
        DEVSSimulator simulator = initializedSimulator();
        simulator.scheduleEvent(5.0, (short) 1, this, this, "record", new Object[] {"late-low"});
        // Same time as late-low but priority 10 against 1, so it runs first.
        simulator.scheduleEvent(5.0, (short) 10, this, this, "record", new Object[] {"late-high"});
        simulator.scheduleEvent(1.0, (short) 1, this, this, "record", new Object[] {"early"});
        // Time 200 lies past the run length of 100, so this event never fires and the clock stops
        // at 5.0, the last event inside the run.
        simulator.scheduleEvent(200.0, this, this, "record", new Object[] {"beyond run length"});
        simulator.start();
        assertEquals(List.of("early", "late-high", "late-low"), this.log);
        assertEquals(5.0, simulator.getSimulatorTime());
    }

    @Test
    void holdInThePastOrNaNIsRefused() throws Exception
    {
        DEVSSimulator simulator = initializedSimulator();
        List<Throwable> refusals = new ArrayList<>();
        for (double delay : new double[] {-1.0, Double.NaN})
        {
            new Process(simulator)
            {
                @Override
                public void process()
                {
                    // The hold is refused inside the process body, so each of the two processes
                    // adds one caught exception, and the count of 2 shows that both processes ran.
                    refusals.add(assertThrows(SimRuntimeException.class, () -> hold(delay)));
                }
            };
        }
        simulator.start();
        assertEquals(2, refusals.size());
    }
}
