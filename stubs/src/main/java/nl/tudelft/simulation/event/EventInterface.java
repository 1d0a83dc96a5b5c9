/* Stand-in for the simulation library's event interface (the real library is not available). */
package nl.tudelft.simulation.event;

import java.io.Serializable;

/** An event fired by a producer to its listeners. */
public interface EventInterface extends Serializable
{
    Object getContent();

    Object getSource();

    EventType getType();
}
