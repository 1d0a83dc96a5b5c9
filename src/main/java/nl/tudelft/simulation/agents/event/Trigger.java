package nl.tudelft.simulation.agents.event;

/**
 * An event published at once to the Triggerables registered for its type.
 */
public interface Trigger<ID extends DiscreteEventID> extends DiscreteEvent<ID>
{
}
