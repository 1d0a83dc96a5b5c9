package nl.tudelft.simulation.agents.event.time;

import nl.tudelft.simulation.agents.event.Trigger;

/**
 * A trigger to publish at a simulation time.
 */
public interface TimedTrigger<ID extends TimedDiscreteEventID> extends Trigger<ID>
{
}
