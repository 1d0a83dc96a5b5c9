/*
 * Models one boat as a simulation process that prints the simulator clock, waits two time units,
 * then unloads for twelve more. Unload runs inside the same process body, so its wait continues
 * the same suspended sequence.
 */
package nl.melvatra.port;

import java.rmi.RemoteException;

import nl.tudelft.simulation.dsol.SimRuntimeException;
import nl.tudelft.simulation.dsol.formalisms.process.Process;
import nl.tudelft.simulation.dsol.simulators.DEVSSimulatorInterface;

/**
 * Process execution
 *
 */
public class Boat extends Process {

    public Boat(final DEVSSimulatorInterface simulator) {
        super(simulator);
    }

    @Override
    public void process() throws SimRuntimeException, RemoteException {
        System.out.println("Started @" + simulator.getSimulatorTime());
        // Started at time 0, the next print shows 2.0 and unloading finishes at 14.0.
        this.hold(2.0);
        System.out.println("Now @" + simulator.getSimulatorTime());
        this.unload();
    }

    public void unload() throws SimRuntimeException, RemoteException {
        System.out.println("Starting to unload @" + simulator.getSimulatorTime());
        this.hold(12.0);
        System.out.println("Finished to unload @" + simulator.getSimulatorTime());
    }



}
