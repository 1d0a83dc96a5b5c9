package nl.tudelft.simulation.agents.actor;

import java.io.Serializable;

/**
 * A processor of an actor model, working on items of type T.
 */
public interface ActorModelProcessor<T> extends Serializable
{
}
