/* Stand-in for the simulation library's discrete-event simulator (the real library is not available). */
package nl.tudelft.simulation.dsol.simulators;

import java.rmi.RemoteException;

import nl.tudelft.simulation.dsol.SimRuntimeException;
import nl.tudelft.simulation.dsol.eventlists.EventListInterface;
import nl.tudelft.simulation.dsol.eventlists.RedBlackTree;
import nl.tudelft.simulation.dsol.experiment.Replication;
import nl.tudelft.simulation.dsol.experiment.TimeUnit;
import nl.tudelft.simulation.dsol.experiment.TimeUnitInterface;
import nl.tudelft.simulation.dsol.formalisms.eventscheduling.SimEvent;
import nl.tudelft.simulation.dsol.formalisms.eventscheduling.SimEventInterface;
import nl.tudelft.simulation.event.EventProducer;

/**
 * Executes the events of its list in order of time, then priority. start() runs on the calling thread until the list
 * is empty, the next event lies beyond the treatment's run length, or stop() is called.
 */
public class DEVSSimulator extends EventProducer implements DEVSSimulatorInterface
{
    private static final long serialVersionUID = 1L;

    private EventListInterface eventList = new RedBlackTree();

    private double simulatorTime = 0.0;

    private Replication replication;

    private volatile boolean running;

    @Override
    public double getSimulatorTime()
    {
        return this.simulatorTime;
    }

    @Override
    public Replication getReplication()
    {
        return this.replication;
    }

    @Override
    public synchronized void initialize(final Replication replication) throws SimRuntimeException
    {
        if (this.running)
        {
            throw new SimRuntimeException("Cannot initialize a running simulator");
        }
        this.replication = replication;
        this.simulatorTime = 0.0;
        this.eventList.clear();
        fireEvent(START_REPLICATION_EVENT, null, this.simulatorTime);
    }

    @Override
    public boolean isRunning()
    {
        return this.running;
    }

    @Override
    public void start() throws SimRuntimeException
    {
        if (this.running)
        {
            throw new SimRuntimeException("Cannot start a running simulator");
        }
        if (this.replication == null)
        {
            throw new SimRuntimeException("Cannot start a simulator without replication");
        }
        // The event loop runs on the calling thread, so start() returns only when the run ends;
        // the library's simulator instead starts the run on its worker thread and returns at once.
        this.running = true;
        run();
    }

    @Override
    public void run()
    {
        try
        {
            while (this.running && !this.eventList.isEmpty()
                    && this.eventList.first().getAbsoluteExecutionTime() <= this.replication.getTreatment().getRunLength())
            {
                executeNext();
            }
        }
        catch (SimRuntimeException exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            this.running = false;
        }
    }

    @Override
    public void step() throws SimRuntimeException
    {
        if (this.running)
        {
            throw new SimRuntimeException("Cannot step a running simulator");
        }
        if (!this.eventList.isEmpty())
        {
            executeNext();
        }
    }

    private void executeNext() throws SimRuntimeException
    {
        SimEventInterface event = this.eventList.removeFirst();
        this.simulatorTime = event.getAbsoluteExecutionTime();
        event.execute();
    }

    @Override
    public void stop()
    {
        this.running = false;
    }

    @Override
    public boolean cancelEvent(final SimEventInterface event)
    {
        return this.eventList.remove(event);
    }

    @Override
    public EventListInterface getEventList()
    {
        return this.eventList;
    }

    @Override
    public void setEventList(final EventListInterface eventList)
    {
        this.eventList = eventList;
        fireEvent(EVENTLIST_CHANGED_EVENT, null);
    }

    @Override
    public void scheduleEvent(final SimEventInterface event) throws SimRuntimeException
    {
        if (!(event.getAbsoluteExecutionTime() >= this.simulatorTime))
        {
            throw new SimRuntimeException("Cannot schedule in past: " + event.getAbsoluteExecutionTime() + " < "
                    + this.simulatorTime);
        }
        this.eventList.add(event);
    }

    @Override
    public void scheduleEvent(final double relativeDelay, final Object source, final Object target,
            final String method, final Object[] args) throws SimRuntimeException
    {
        scheduleEvent(relativeDelay, SimEventInterface.NORMAL_PRIORITY, source, target, method, args);
    }

    @Override
    public void scheduleEvent(final double relativeDelay, final short priority, final Object source,
            final Object target, final String method, final Object[] args) throws SimRuntimeException
    {
        scheduleEvent(new SimEvent(this.simulatorTime + relativeDelay, priority, source, target, method, args));
    }

    @Override
    public void scheduleEvent(final double relativeDelay, final TimeUnitInterface timeUnit, final Object source,
            final Object target, final String method, final Object[] args) throws RemoteException, SimRuntimeException
    {
        scheduleEvent(TimeUnit.convert(relativeDelay, timeUnit, this), source, target, method, args);
    }

    @Override
    public void scheduleEvent(final double relativeDelay, final TimeUnitInterface timeUnit, final short priority,
            final Object source, final Object target, final String method, final Object[] args)
            throws RemoteException, SimRuntimeException
    {
        scheduleEvent(TimeUnit.convert(relativeDelay, timeUnit, this), priority, source, target, method, args);
    }
}
