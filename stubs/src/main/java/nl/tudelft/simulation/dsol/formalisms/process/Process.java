/* Stand-in for the simulation library's process formalism (the real library is not available). */
package nl.tudelft.simulation.dsol.formalisms.process;

import java.rmi.RemoteException;
import java.util.concurrent.Semaphore;

import nl.tudelft.simulation.dsol.SimRuntimeException;
import nl.tudelft.simulation.dsol.simulators.DEVSSimulatorInterface;

/**
 * A process with its own timeline: it starts at the time it is made, and hold(d) suspends it until the simulator
 * reaches now + d. The process body runs on a thread of its own that takes turns with the simulator.
 */
public abstract class Process
{
    /** the simulator the process runs on. */
    protected DEVSSimulatorInterface simulator;

    private final Semaphore resumed = new Semaphore(0);

    private final Semaphore suspended = new Semaphore(0);

    private Thread thread;

    private Throwable failure;

    /** @param simulator the simulator; the process starts at its current time */
    public Process(final DEVSSimulatorInterface simulator)
    {
        this.simulator = simulator;
        try
        {
            simulator.scheduleEvent(0.0, this, this, "resume", null);
        }
        catch (SimRuntimeException | RemoteException exception)
        {
            throw new IllegalStateException(exception);
        }
    }

    /** the body of the process. */
    public abstract void process() throws SimRuntimeException, RemoteException;

    /**
     * continues the process until it holds or ends; called by the simulator.
     * @throws SimRuntimeException when the process failed
     */
    public void resume() throws SimRuntimeException
    {
        if (this.thread == null)
        {
            this.thread = new Thread(this::body, getClass().getSimpleName());
            this.thread.setDaemon(true);
            this.thread.start();
        }
        this.resumed.release();
        this.suspended.acquireUninterruptibly();
        if (this.failure != null)
        {
            throw new SimRuntimeException(this.failure);
        }
    }

    private void body()
    {
        this.resumed.acquireUninterruptibly();
        try
        {
            process();
        }
        catch (Throwable throwable)
        {
            this.failure = throwable;
        }
        finally
        {
            this.suspended.release();
        }
    }

    /**
     * suspends the process for a while.
     * @param relativeDelay the time to wait
     * @throws SimRuntimeException when the delay is negative or NaN
     * @throws RemoteException on network failure
     */
    protected void hold(final double relativeDelay) throws SimRuntimeException, RemoteException
    {
        this.simulator.scheduleEvent(relativeDelay, this, this, "resume", null);
        this.suspended.release();
        this.resumed.acquireUninterruptibly();
    }
}
