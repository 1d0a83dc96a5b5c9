/*
 * Builds the port model by creating a single boat process on the experiment's simulator.
 */
package nl.melvatra.port;

import java.rmi.RemoteException;

import nl.tudelft.simulation.dsol.ModelInterface;
import nl.tudelft.simulation.dsol.SimRuntimeException;
import nl.tudelft.simulation.dsol.simulators.DEVSSimulatorInterface;
import nl.tudelft.simulation.dsol.simulators.SimulatorInterface;

/**
 * Model Simulation
 *
 */
public class PortModel implements ModelInterface {

    @Override
    public void constructModel(final SimulatorInterface simulator) throws SimRuntimeException, RemoteException {
        // The cast needs a discrete-event simulator, which ConsoleRunner supplies; any other type
        // throws ClassCastException.
        new Boat((DEVSSimulatorInterface)simulator);
    }
}
