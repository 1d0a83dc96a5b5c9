/*
 * Declares how a simulator schedules work. It can schedule a named method call on a target now,
 * after a relative delay or at an absolute time, and each such call returns the
 * TimedExecutionEvent it created. It can also schedule a ready-made event, and scheduled events
 * can be cancelled. Observers register per trigger type and can be removed one at a time or all at
 * once for a type.
 */
package nl.tudelft.simulation.agents.event.scheduling;

import java.io.Serializable;
import java.util.Collection;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.event.DiscreteEvent;
import nl.tudelft.simulation.agents.event.Trigger;
import nl.tudelft.simulation.agents.event.Triggerable;
import nl.tudelft.simulation.agents.event.time.SimTime;
import nl.tudelft.simulation.agents.event.time.TimedExecutionEvent;

/**
 * A simulator that schedules method calls and events, and publishes triggers to the Triggerables registered for their
 * type.
 */
public interface SchedulingSimulator extends Simulator
{
	TimedExecutionEvent scheduleNow(Serializable target, String methodID, Serializable... args) throws Failure;

	TimedExecutionEvent schedule(SimTime relativeTime, Serializable target, String methodID, Serializable... args)
			throws Failure;

	TimedExecutionEvent scheduleAbsolute(SimTime absoluteTime, Serializable target, String methodID, Serializable... args)
			throws Failure;

	<E extends DiscreteEvent<?>> E schedule(E event) throws Failure;

	boolean cancel(DiscreteEvent<?> event) throws Failure;

	Triggerable register(Class<? extends Trigger<?>> triggerType, Triggerable observer) throws Failure;

	boolean unregister(Triggerable observer) throws Failure;

	Collection<Triggerable> unregisterAll(Class<? extends Trigger<?>> triggerType);
}
