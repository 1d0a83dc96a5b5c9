package nl.tudelft.simulation.agents.pacer;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.TreeSet;

import nl.tudelft.simulation.agents.Agent;
import nl.tudelft.simulation.agents.AgentID;
import nl.tudelft.simulation.agents.AgentLogic;
import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.actor.ActorID;
import nl.tudelft.simulation.agents.event.scheduling.Simulator;
import nl.tudelft.simulation.agents.event.time.SimTime;
import nl.tudelft.simulation.agents.service.PacerService;
import nl.tudelft.simulation.agents.service.SimulatorService.SimTimeInfo;

/**
 * The logic of a pacer agent; it paces the paced actors (federates) of its MAS. Each grant goes to every federate; once
 * all of them released it, the next grant is the smallest time released. While no federate has a pending event (all
 * released infinity) the pacer waits, and then grants the same time again to learn of events scheduled meanwhile.
 */
public class PacerLogic<A_ID extends AgentID<?>> extends AgentLogic<A_ID> implements PacerService
{
	private static final long serialVersionUID = 1L;

	/** How long the pacer waits while no federate has a pending event. */
	private static final long WAIT_MS = 1000L;

	private final Set<AgentID<?>> federateIDs = new TreeSet<AgentID<?>>();

	/** The federates that have not released the current grant yet. */
	private final Set<AgentID<?>> pendingIDs = new TreeSet<AgentID<?>>();

	private final Map<AgentID<?>, SimTime> releaseTimes = new TreeMap<AgentID<?>, SimTime>();

	private SimTime grantTime = null;

	private transient Timer timer = null;

	public PacerLogic(final Agent<?, ?> owner)
	{
		super(owner);
		getModel().addHandler("release", message -> message instanceof ExecutionRelease && release((ExecutionRelease) message));
	}

	/** Takes the federates and grants them time 0. */
	public synchronized void initializeFederates(final Set<ActorID<?>> ids)
	{
		this.federateIDs.clear();
		this.federateIDs.addAll(ids);
		log("Federates: " + this.federateIDs);
		grant(new SimTime(0.0, Simulator.BASE_TIME_UNIT));
	}

	private synchronized void grant(final SimTime time)
	{
		this.grantTime = time;
		this.pendingIDs.addAll(this.federateIDs);
		for (AgentID<?> id : this.federateIDs)
		{
			try
			{
				getOwner().send(new ExecutionGrant(getOwner().getID(), id, time));
			}
			catch (Failure failure)
			{
				log("Problem granting " + time + " to " + id, failure);
			}
		}
	}

	private synchronized boolean release(final ExecutionRelease release)
	{
		AgentID<?> id = release.getSender();
		if (!this.federateIDs.contains(id))
		{
			log("Release from " + id + ", which is no federate");
			return true;
		}
		this.releaseTimes.put(id, release.getReleaseTime());
		if (this.pendingIDs.remove(id) && this.pendingIDs.isEmpty())
		{
			SimTime next = Collections.min(this.releaseTimes.values());
			if (Double.isInfinite(next.get()))
			{
				if (this.timer == null)
				{
					this.timer = new Timer("Pacer of " + getOwner().getMASName(), true);
				}
				final SimTime again = this.grantTime;
				this.timer.schedule(new TimerTask()
				{
					@Override
					public void run()
					{
						grant(again);
					}
				}, WAIT_MS);
			}
			else
			{
				grant(next);
			}
		}
		return true;
	}

	@Override
	public synchronized SimTimeInfo getGrantTime()
	{
		return this.grantTime == null ? null : new SimTimeInfo(this.grantTime);
	}

	@Override
	public synchronized Map<String, SimTimeInfo> getReleaseTimes()
	{
		Map<String, SimTimeInfo> result = new TreeMap<String, SimTimeInfo>();
		this.releaseTimes.forEach((id, time) -> result.put(id.toString(), new SimTimeInfo(time)));
		return result;
	}

	@Override
	public synchronized void finish() throws Failure
	{
		if (this.timer != null)
		{
			this.timer.cancel();
		}
		super.finish();
	}
}
