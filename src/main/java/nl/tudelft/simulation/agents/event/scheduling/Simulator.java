package nl.tudelft.simulation.agents.event.scheduling;

import nl.tudelft.simulation.agents.event.AbstractDiscreteEvent;
import nl.tudelft.simulation.agents.event.DiscreteEvent;
import nl.tudelft.simulation.agents.event.DiscreteEventID;
import nl.tudelft.simulation.agents.event.Trigger;
import nl.tudelft.simulation.agents.event.time.SimTime;
import nl.tudelft.simulation.agents.event.time.TimeUnit;
import nl.tudelft.simulation.agents.logger.Loggable;
import nl.tudelft.simulation.agents.service.SimulatorService;

/**
 * A simulator of an actor, with the triggers it publishes.
 */
public interface Simulator extends Loggable, SimulatorService
{
	/** The unit in which simulators keep their time. */
	TimeUnit BASE_TIME_UNIT = TimeUnit.MILLIS;

	/** Published when the simulation time changes. */
	class SIM_TIME_CHANGED extends AbstractDiscreteEvent<DiscreteEventID> implements Trigger<DiscreteEventID>
	{
		private static final long serialVersionUID = 1L;

		private final SimTime time;

		public SIM_TIME_CHANGED(final SimTime time)
		{
			super(new DiscreteEventID(DiscreteEvent.Priority.NORMAL));
			this.time = time;
		}

		public SimTime getTime()
		{
			return this.time;
		}
	}

	/** Published when a replication starts. */
	class START_REPLICATION extends AbstractDiscreteEvent<DiscreteEventID> implements Trigger<DiscreteEventID>
	{
		private static final long serialVersionUID = 1L;

		public START_REPLICATION()
		{
			super(new DiscreteEventID(DiscreteEvent.Priority.NORMAL));
		}
	}

	/** Published when the scheduled events are replaced. */
	class SIM_EVENTS_RESET extends AbstractDiscreteEvent<DiscreteEventID> implements Trigger<DiscreteEventID>
	{
		private static final long serialVersionUID = 1L;

		public SIM_EVENTS_RESET()
		{
			super(new DiscreteEventID(DiscreteEvent.Priority.NORMAL));
		}
	}
}
