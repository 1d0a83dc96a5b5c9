/* Stand-in for the simulation library's simulator interface (the real library is not available). */
package nl.tudelft.simulation.dsol.simulators;

import java.io.Serializable;
import java.rmi.RemoteException;

import nl.tudelft.simulation.dsol.SimRuntimeException;
import nl.tudelft.simulation.dsol.experiment.Replication;
import nl.tudelft.simulation.event.EventType;

/** A simulator: a clock that runs a replication. */
public interface SimulatorInterface extends Runnable, Serializable
{
    /** fired when a replication starts. */
    EventType START_REPLICATION_EVENT = new EventType("START_REPLICATION_EVENT");

    /** @return the current simulator time */
    double getSimulatorTime() throws RemoteException;

    /** @return the replication */
    Replication getReplication() throws RemoteException;

    /**
     * @param replication the replication to run
     * @throws SimRuntimeException when the simulator is running
     */
    void initialize(Replication replication) throws RemoteException, SimRuntimeException;

    /** @return whether the simulator runs */
    boolean isRunning() throws RemoteException;

    /** starts the simulator. */
    void start() throws RemoteException, SimRuntimeException;

    /** executes one event. */
    void step() throws RemoteException, SimRuntimeException;

    /** stops the simulator. */
    void stop() throws RemoteException;
}
