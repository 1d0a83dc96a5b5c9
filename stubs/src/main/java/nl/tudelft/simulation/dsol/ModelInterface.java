/* Stand-in for the simulation library's model interface (the real library is not available). */
package nl.tudelft.simulation.dsol;

import java.io.Serializable;
import java.rmi.RemoteException;

import nl.tudelft.simulation.dsol.simulators.SimulatorInterface;

/** A model that builds itself on a simulator. */
public interface ModelInterface extends Serializable
{
    /**
     * constructs the model on the simulator.
     * @param simulator the simulator to build the model on
     * @throws SimRuntimeException on failure
     * @throws RemoteException on network failure
     */
    void constructModel(SimulatorInterface simulator) throws SimRuntimeException, RemoteException;
}
