package nl.tudelft.simulation.agents.dsol;

import nl.tudelft.simulation.agents.actor.paced.PacedSimulator;
import nl.tudelft.simulation.dsol.SimRuntimeException;
import nl.tudelft.simulation.dsol.experiment.Replication;
import nl.tudelft.simulation.dsol.simulators.SimulatorInterface;

/**
 * Paced Distributed Simulator Interface.
 * 
 * <p>
 * Enables the management of paced execution, decoupling simulation (logic) execution from domain
 * time.
 * </p>
 * 
 *
 */
public interface DSOLPacedSimulator extends PacedSimulator, SimulatorInterface
{

    /**
     * Initialize the simulator.
     * 
     * @param replication the replication used for the model
     * @param warmupPeriod the warmup period
     * @throws SimRuntimeException on initialization failure
     * @deprecated Use {@link #initialize(Replication)} instead - second argument no longer required.
     */
    @Deprecated
    void initialize(final Replication replication, final short warmupPeriod) throws SimRuntimeException;

    /**
     * Initialize the simulator.
     * 
     * @param replication the replication used for the model
     * @throws SimRuntimeException on initialization failure
     */
    void initialize(final Replication replication) throws SimRuntimeException;

}
