package nl.tudelft.simulation.agents.dsol;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.logging.Level;

import nl.tudelft.simulation.agents.Agent;
import nl.tudelft.simulation.agents.event.scheduling.Simulator;
import nl.tudelft.simulation.agents.event.time.SimTime;
import nl.tudelft.simulation.agents.logger.Loggable;
import nl.tudelft.simulation.agents.service.SimulatorService;
import nl.tudelft.simulation.dsol.SimRuntimeException;
import nl.tudelft.simulation.dsol.experiment.Replication;
import nl.tudelft.simulation.dsol.simulators.SimulatorInterface;
import nl.tudelft.simulation.event.EventProducer;
import nl.tudelft.simulation.jstats.statistics.StatisticsObject;
import nl.tudelft.simulation.language.concurrent.WorkerThread;

/**
 * Base implementation class for the DSOL simulators of the ActorAgent API. It keeps the simulation time, the
 * replication and the running state, and owns the worker thread that runs the simulation.
 */
public abstract class DSOLActorSimulator extends EventProducer implements SimulatorInterface,
		Simulator
{
	private static final long serialVersionUID = 1L;

	/** the current simulation time. */
	private SimTime simTime = new SimTime(0.0, BASE_TIME_UNIT);

	/** the replication, CAN BE NULL */
	private Replication replication = null;

	/** whether the executor is currently running or not */
	private transient volatile boolean running = false;

	/** the worker thread that this Simulator uses, which might not be (in) the current thread. */
	protected transient WorkerThread worker = null;

	/** The monitor we will use for controlling access to the simulator internals */
	protected transient Object semaphore = new Object();

	private final String contextName;
	/** Log implementation for unit tests and logging. */
	private final Loggable loggable;

	/**
	 * Create a new DSOL Simulator with the given context name and logger.
	 */
	public DSOLActorSimulator(String contextName, final Loggable log)
	{
		super();
		this.contextName = contextName;
		this.loggable = log;
		// Every simulator gets its worker at construction; readObject creates a new one because
		// the field is transient.
		startWorker();
	}

	@Override
	public void log(String msg, Throwable... exceptions)
	{
		this.loggable.log(msg, exceptions);
	}

	@Override
	public void log(Level level, String msg, Throwable... exceptions)
	{
		this.loggable.log(level, msg, exceptions);
	}

	public String getLocalContextName()
	{
		return this.contextName;
	}

	private void startWorker()
	{
		// Instantiate the worker
		final String workerName = getLocalContextName() + " - " + getClass().getSimpleName();
		this.worker = new WorkerThread(workerName, this);
		this.worker.setName(workerName);
	}

	/* ************************************************************************************* */
	/* ******************************* DSOL-SPECIFIC METHODS ******************************* */
	/* ************************************************************************************* */

	/**
	 * Set the current time of the simulator and fire a {@link DSOLTriggerWrapper} that wraps a new
	 * SIM_TIME_CHANGED trigger. Times before the current time are refused with a log message.
	 * If the simulation time hasn't changed, no message is sent.
	 * @param _simtime the current simulation time in the base time unit.
	 */
	protected void setSimulatorTime(final double _simtime)
	{
		// Earlier times are logged and ignored, and an equal time returns without publishing.
		// Listeners therefore see SIM_TIME_CHANGED only on a real advance.
		double oldSimTime = getTime().get();
		// Make sure we don't go backwards
		if (_simtime < oldSimTime)
		{
			log(String.format(Agent.LOCALE, "Can't go backwards yet (without HLA): %f < %f", _simtime, oldSimTime));
			return;
		}
		if (_simtime == oldSimTime)
		{
			return;
		}
		// Only the assignment is guarded here; callers such as step() still hold the monitor while
		// the trigger is fired.
		synchronized (semaphore)
		{
			this.simTime = new SimTime(_simtime, BASE_TIME_UNIT);
		}
		// Publish the time change
		fireEvent(new DSOLTriggerWrapper(new SIM_TIME_CHANGED(this.simTime)));
	}

	protected void setSimulatorTime(final SimTime _simtime)
	{
		// Any unit is accepted; the stored time is always in BASE_TIME_UNIT.
		setSimulatorTime(_simtime.convertTo(BASE_TIME_UNIT).get());
	}

	/**
	 * Will convert the internal SimTime units to the default BASE_TIME_UNIT.
	 *
	 * @return the current simulation time
	 */
	@Deprecated
	public double getSimulatorTime()
	{
		return this.simTime.getValue(BASE_TIME_UNIT);
	}

	/**
	 * Will always return the internal SimTime units referenced by the simulation.
	 *
	 * @return the current simulation time encapsulated in a SimTime object
	 */
	public SimTime getTime()
	{
		synchronized (semaphore)
		{
			return this.simTime;
		}
	}

	public SimulatorService.SimTimeInfo getSimTime()
	{
		return new SimulatorService.SimTimeInfo(getTime());
	}

	public boolean isInitialized()
	{
		// Initialized means the clock holds a number rather than NaN; the field starts at 0.0.
		return !Double.isNaN(getTime().get());
	}

	/* ************************************************************************************* */
	/* ************************** SIMULATION CONTROL METHODS ***************************** */
	/* ************************************************************************************* */

	/**
	 * {@inheritDoc}
	 */
	@Deprecated
	public void initialize(final Replication replication, final short warmupEventType) throws SimRuntimeException
	{
		// Ignore warmup type
		initialize(replication);
	}

	/**
	 * {@inheritDoc}
	 */
	@Deprecated
	public void initialize(Replication replication) throws SimRuntimeException
	{
		// Don't initialize a running simulation
		if (isRunning())
		{
			throw new SimRuntimeException("Cannot initialize running simulator");
		}

		// Change the name of the worker to be sensible
		this.worker.setName(this.getClass().getCanonicalName() + " for replication: " + replication.getDescription());

		// Statistics listeners are dropped, the replication set and the clock reset under one
		// monitor, so nothing is scheduled against half-reset state.
		synchronized (semaphore)
		{
			// clear out the current statistics
			removeAllListeners(StatisticsObject.class);

			this.replication = replication;

			// And get the simulation time reset; set directly, since setSimulatorTime refuses to go back
			this.simTime = new SimTime(0.0D, BASE_TIME_UNIT);

			// Clean the slate and notify all the concerned parties
			fireEvent(START_REPLICATION_EVENT, null, getSimulatorTime());
			// Both DSOL listeners and trigger subscribers learn of the new replication.
			fireEvent(new DSOLTriggerWrapper(new START_REPLICATION()));
		}
	}

	/**
	 * Get the current replication for this simulator.
	 * @return the replication for this simulator, can be <code>null</code>.
	 */
	@Deprecated
	public Replication getReplication()
	{
		log(Level.WARNING, "getReplication invoked, this should not happen");
		return this.replication;
	}

	/**
	 * Subclasses should set the running attribute in their run() method.
	 * Note that the running attribute CANNOT be false during the run() method, or the
	 * simulation will halt after every event!
	 * @param pRunning whether the simulator is currently running or not.
	 */
	protected void setRunning(final boolean pRunning)
	{
		synchronized (semaphore)
		{
			this.running = pRunning;
		}
	}

	/**
	 * Is the simulator currently running?
	 * @return boolean; whether the simulator is currently running
	 */
	public boolean isRunning()
	{
		return this.running;
	}

	/**
	 * run continuously until we are stopped by the method <code>stop()</code>.
	 */
	@Override
	public abstract void run();

	public void start() throws SimRuntimeException
	{
		if (isRunning())
		{
			throw new SimRuntimeException("Cannot start a running simulator");
		}

		// Need a run time context
		if (this.replication == null)
		{
			throw new SimRuntimeException("Cannot start a simulator without replication details");
		}

		// Cannot start if run length is already met
		if (getSimulatorTime() >= this.replication.getTreatment().getRunLength())
		{
			throw new SimRuntimeException("Cannot start simulator : simulatorTime >= runLength");
		}

		synchronized (semaphore)
		{
			// The flag is set first because run() loops while it is true. Another thread wakes the
			// worker by interrupting it; on the worker thread itself, run() is called directly and
			// holds the monitor for the whole run.
			this.running = true;
			// Wake the worker thread, unless we are already running in it
			if (Thread.currentThread() != this.worker)
			{
				this.worker.interrupt();
			}
			else
			{
				run();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void step() throws SimRuntimeException
	{
		if (isRunning())
		{
			throw new SimRuntimeException("Cannot step a running simulator");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void stop()
	{
		// Only clears the flag; run() notices it after the current event.
		if (isRunning())
		{
			this.running = false;
		}
	}

	// ------------ Java Serialization Hooks ----------------------

	private synchronized void writeObject(ObjectOutputStream out) throws IOException
	{
		out.defaultWriteObject();
	}

	private synchronized void readObject(final ObjectInputStream in) throws IOException
	{
		try
		{
			// Transient fields come back as defaults. The monitor and worker must be recreated,
			// since synchronizing on a null semaphore would throw.
			in.defaultReadObject();
			this.running = false;
			this.semaphore = new Object();
			startWorker();
		}
		catch (Exception e)
		{
			throw new IOException(e.getMessage());
		}
	}
}
