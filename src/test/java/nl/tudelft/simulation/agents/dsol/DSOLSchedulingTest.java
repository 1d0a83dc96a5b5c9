/*
 * Tests the actor simulator built on DSOL: a timed trigger reaching its registered subscriber,
 * cancelling a scheduled call, refusing past or NaN times, subscribing by trigger type and
 * unregistering, and whole runs over a replication. Each test gets a fresh simulator whose
 * Loggable collects into severe the messages at SEVERE or above, or those that carry exceptions,
 * so a test can assert that nothing failed silently. step runs one event, and scheduleAbsolute
 * schedules a call on the target identified by the given name.
 */
package nl.tudelft.simulation.agents.dsol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.junit.jupiter.api.Test;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.event.DiscreteEvent;
import nl.tudelft.simulation.agents.event.Trigger;
import nl.tudelft.simulation.agents.event.Triggerable;
import nl.tudelft.simulation.agents.event.scheduling.Simulator;
import nl.tudelft.simulation.agents.event.time.AbstractTimedDiscreteEvent;
import nl.tudelft.simulation.agents.event.time.SimTime;
import nl.tudelft.simulation.agents.event.time.TimeUnit;
import nl.tudelft.simulation.agents.event.time.TimedDiscreteEventID;
import nl.tudelft.simulation.agents.event.time.TimedExecutionEvent;
import nl.tudelft.simulation.agents.event.time.TimedTrigger;
import nl.tudelft.simulation.agents.logger.Loggable;
import nl.tudelft.simulation.dsol.experiment.Experiment;
import nl.tudelft.simulation.dsol.experiment.Replication;
import nl.tudelft.simulation.dsol.experiment.Treatment;

class DSOLSchedulingTest
{
	private final List<String> severe = new ArrayList<String>();

	private final DSOLActorDEVSSimulator simulator = new DSOLActorDEVSSimulator("mas|agent", new Loggable()
	{
		@Override
		public void log(final String message, final Throwable... exceptions)
		{
			// The short form logs at INFO, so its message reaches severe only when exceptions are
			// passed with it.
			log(Level.INFO, message, exceptions);
		}

		@Override
		public void log(final Level level, final String message, final Throwable... exceptions)
		{
			// Collected when the level is SEVERE or higher, or when any exception comes with the
			// message at any level.
			if (level.intValue() >= Level.SEVERE.intValue() || exceptions.length > 0)
			{
				DSOLSchedulingTest.this.severe.add(message);
			}
		}
	})
	{
		private static final long serialVersionUID = 1L;
	};

	/** A trigger at a time. */
	static class Ping extends AbstractTimedDiscreteEvent<TimedDiscreteEventID> implements TimedTrigger<TimedDiscreteEventID>
	{
		private static final long serialVersionUID = 1L;

		Ping(final SimTime time)
		{
			super(new TimedDiscreteEventID(time, DiscreteEvent.Priority.NORMAL));
		}
	}

	@Test
	void timedTriggerReachesItsSubscriberThroughTheIdentifiedFireMethod() throws Exception
	{
		List<Trigger<?>> received = new ArrayList<Trigger<?>>();
		// Subscribes by the Ping class, with the list's add method as the callback.
		this.simulator.register(Ping.class, received::add);
		Ping ping = new Ping(new SimTime(5.0, TimeUnit.MILLIS));
		this.simulator.schedule(new DSOLTimedEventWrapper(ping, this.simulator));

		// One step fires the single event, which moves the clock to 5.0 and marks the ping DONE.
		this.simulator.step();

		assertEquals(List.of(ping), received);
		assertEquals(DiscreteEvent.EventStatus.DONE, ping.getStatus());
		assertEquals(5.0, this.simulator.getTime().get());
		assertTrue(this.severe.isEmpty(), this.severe.toString());
	}

	@Test
	void aScheduledCallCanBeCancelledOnce() throws Exception
	{
		TimedExecutionEvent event =
				this.simulator.scheduleAbsolute(new SimTime(3.0, TimeUnit.MILLIS), (Serializable) "target", "length");
		this.simulator.scheduleAbsolute(new SimTime(3.0, TimeUnit.MILLIS), (Serializable) "other", "length");

		// The first cancel removes the event and returns true, the second finds nothing and
		// returns false, and only the other call at the same time is left.
		assertTrue(this.simulator.cancel(event));
		assertFalse(this.simulator.cancel(event));
		assertEquals(1, this.simulator.getEventList().size());
	}

	@Test
	void aPastOrNaNTimeIsRefused() throws Exception
	{
		this.simulator.scheduleAbsolute(new SimTime(2.0, TimeUnit.MILLIS), (Serializable) "target", "length");
		// After the step the clock stands at 2.0, so 1.0 lies in the past.
		this.simulator.step();

		assertThrows(Failure.class,
				() -> this.simulator.scheduleAbsolute(new SimTime(1.0, TimeUnit.MILLIS), (Serializable) "target", "length"));
		// NaN is refused in the same way through the relative schedule, and neither refusal leaves
		// an event in the list.
		assertThrows(Failure.class,
				() -> this.simulator.schedule(new SimTime(Double.NaN, TimeUnit.MILLIS), (Serializable) "target", "length"));
		assertEquals(0, this.simulator.getEventList().size());
	}

	@SuppressWarnings("unchecked")
	@Test
	void triggersReachTheSubscribersOfTheirTypeUntilUnregistered() throws Exception
	{
		List<Trigger<?>> timeChanges = new ArrayList<Trigger<?>>();
		List<Trigger<?>> all = new ArrayList<Trigger<?>>();
		Triggerable handle = this.simulator.register(Simulator.SIM_TIME_CHANGED.class, timeChanges::add);
		// Registering the Trigger class itself subscribes to every trigger type; the double cast
		// only satisfies the generic bound.
		this.simulator.register((Class<? extends Trigger<?>>) (Class<?>) Trigger.class, all::add);

		this.simulator.schedule(new Simulator.START_REPLICATION());
		this.simulator.scheduleAbsolute(new SimTime(1.0, TimeUnit.MILLIS), (Serializable) "target", "length");
		this.simulator.step();
		// After one step the time-change subscriber holds one trigger and the catch-all holds two,
		// so the catch-all also sees a trigger of another type.
		assertEquals(1, timeChanges.size());
		assertEquals(2, all.size());

		// unregister returns true for a registered handle, and afterwards only the catch-all
		// grows, by one.
		assertTrue(this.simulator.unregister(handle));
		this.simulator.scheduleAbsolute(new SimTime(2.0, TimeUnit.MILLIS), (Serializable) "target", "length");
		this.simulator.step();
		assertEquals(1, timeChanges.size());
		assertEquals(3, all.size());
	}

	@SuppressWarnings("deprecation")
	@Test
	void aStartedRunEndsWithItsLastEventAndANewReplicationStartsAgainAtZero() throws Exception
	{
		Experiment experiment = new Experiment();
		Treatment treatment = new Treatment(experiment);
		treatment.setRunLength(2.0);
		experiment.setTreatment(treatment);
		Replication replication = new Replication(null, experiment);
		// Both runs use the same replication, the second with the earlier time 1.0, which would
		// lie in the past if re-initializing did not bring the clock back to zero.
		for (double time : new double[] { 2.0, 1.0 })
		{
			this.simulator.initialize(replication);
			this.simulator.scheduleAbsolute(new SimTime(time, TimeUnit.MILLIS), (Serializable) "target", "length");
			this.simulator.start();
			// The loop polls isRunning every 10 ms and fails once 5 seconds have passed.
			for (long end = System.currentTimeMillis() + 5000; this.simulator.isRunning(); Thread.sleep(10))
			{
				assertTrue(System.currentTimeMillis() < end, "the run does not end with its last event");
			}
			// The run ends with its last event, so the clock equals that event's time.
			assertEquals(time, this.simulator.getTime().get());
		}
		assertTrue(this.severe.isEmpty(), this.severe.toString());
	}
}
