package nl.tudelft.simulation.agents.actor.paced;

import nl.tudelft.simulation.agents.event.scheduling.SchedulingSimulator;
import nl.tudelft.simulation.agents.event.time.SimTime;

/**
 * A simulator that runs only up to the time granted to it.
 */
public interface PacedSimulator extends SchedulingSimulator
{
	/** @param time the time up to which (inclusive) the simulator may run */
	void grantUpTo(SimTime time);
}
