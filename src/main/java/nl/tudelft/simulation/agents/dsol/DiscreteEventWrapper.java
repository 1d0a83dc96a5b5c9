package nl.tudelft.simulation.agents.dsol;

import nl.tudelft.simulation.agents.event.DiscreteEvent;

/**
 * Interface to implement by event wrappers, as it allows us to easily fetch
 * the wrapped event.
 */
public interface DiscreteEventWrapper {
    /**
     * Get the wrapped event.
     * @return Wrapped event
     */
    public DiscreteEvent<?> getWrappedEvent();
}
