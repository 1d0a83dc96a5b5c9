package nl.tudelft.simulation.agents.dsol;

import nl.tudelft.simulation.agents.actor.paced.PacedLogic;
import nl.tudelft.simulation.agents.event.time.SimTime;
import nl.tudelft.simulation.dsol.SimRuntimeException;
import nl.tudelft.simulation.dsol.formalisms.eventscheduling.SimEventInterface;
import nl.tudelft.simulation.dsol.simulators.DEVSSimulatorInterface;

/**
 * Paced DSOL {@link DEVSSimulatorInterface} implementation.
 * 
 * <p>
 * Builds on the 'standard' {@link DSOLActorDEVSSimulator} by:
 * <ul>
 * <li>Implementing the 'Gating' {@link DEVSSimulatorInterface#step()} and run() methods</li>
 * </ul>
 * </p>
 * 
 *
 */
@SuppressWarnings("deprecation")
public class DSOLPacedDEVSSimulator extends DSOLActorDEVSSimulator implements DEVSSimulatorInterface, DSOLPacedSimulator
{
    /**
     * [long] Explicitly versioned for {@link Serializable}
     */
    private static final long serialVersionUID = 1L;

    /**
     * The {@link PacedLogic} 'owner'
     */
    protected final PacedLogic<?> logic;

    /**
     * The {@link SimTime} which the Agent may execute to (inclusive)
     */
    protected SimTime grant = null;

    /**
     * Construct a new {@link DSOLPacedDEVSSimulator} instance.
     *
     * @param logic the (parent) {@link PacedLogic}
     */
    public DSOLPacedDEVSSimulator(final PacedLogic<?> logic)
    {
        // The simulator name is "MAS name|agent name", for example "mas1|agentA".
        super(String.format("%s|%s", logic.getOwner().getMASName(), logic.getOwner().getAgentName()), logic);
        this.logic = logic;
    }

    /**
     * A grant equal to the current time still counts as valid, because the grant is inclusive.
     */
    protected boolean isGrantValid()
    {
        if ((this.grant != null) && (0 <= this.grant.compareTo(this.getTime())))
        {
            return true;
        }
        return false;
    }

    /**
     * Locks are taken in the order this monitor, then semaphore, which is the same order run()
     * uses. If the simulator is already running, the new grant is stored but nothing is restarted.
     */
    public synchronized void grantUpTo(final SimTime time)
    {
        synchronized (super.semaphore)
        {
            grant = time;
            try
            {
                if (!this.isRunning())
                {
                    this.start();
                }
                else
                {
                    this.log("Can't start, still running");
                }
            }
            catch (SimRuntimeException e)
            {
                log("Problem advancing time grant", e);
            }
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation only steps when the {@link SimTime} grant is non-null and not before the
     * current time; otherwise nothing happens.
     * </p>
     * 
     * @throws SimRuntimeException when the super implementation fails to step
     */
    @Override
    public void step() throws SimRuntimeException
    {
        synchronized (super.semaphore)
        {
            if (isGrantValid())
            {
                super.step();
            }
        }
    }

    /**
     * Implement the control methods from DEVSThread, but with the following modifications
     * 
     * <ul>
     * <li>Non-negative 'stand-still' duration: meaning it is possible to have simulation functions
     * performed without advancing time.</li>
     * <li>{@link #grant} control: as an alternative to breakpoints, the maximum {@link SimTime} to
     * execute up to may be set.</li>
     * </ul>
     * 
     * {@inheritDoc}
     */
    @Override
    public synchronized void run()
    {
        double endTime = Double.POSITIVE_INFINITY;
        // With no pending events, the grant is released at once with infinity to signal that
        // nothing is scheduled.
        if (this.getEventList().size() == 0)
        {
            releaseExecutionGrant(Double.POSITIVE_INFINITY);
            return;
        }
        double nextEventTime = this.getEventList().first().getAbsoluteExecutionTime();
        // The grant is read once per run; a grant changed during the loop only applies on the next
        // start. It must already be set by grantUpTo.
        double releaseTime = this.grant.get();
        while (this.isRunning() && (nextEventTime <= releaseTime))
        {
            synchronized (super.semaphore)
            {
                SimEventInterface event = this.getEventList().removeFirst();
                // The clock is set to the event's time before the event executes, so the event
                // sees its own time.
                this.setSimulatorTime(nextEventTime);
                try
                {
                    event.execute();
                }
                catch (Exception exception)
                {
                    // A failing event is logged and the loop carries on with the next one.
                    this.log("Problem executing event", exception);
                }
                if (this.getEventList().size() != 0)
                {
                    nextEventTime = this.getEventList().first().getAbsoluteExecutionTime();
                }
                else
                {
                    nextEventTime = Double.POSITIVE_INFINITY;
                    break;
                }
            } // End synchronized (super.semaphore)
        } // End while (this.isRunning() && nextEventTime <= releaseTime)
        // Releases with the next pending event time, for example grant 10 and next event at 12
        // release 12.
        releaseExecutionGrant(nextEventTime);
    }

    protected void releaseExecutionGrant(double release)
    {
        // After stopping, the clock is moved to the grant, so it rests at the grant even when the
        // last event was earlier. The release time reuses that time's unit.
        this.stop();
        this.setSimulatorTime(grant);
        SimTime releaseTime = new SimTime(release, this.getTime().getUnit());
        logic.releaseExecutionGrant(releaseTime);
    }
}
