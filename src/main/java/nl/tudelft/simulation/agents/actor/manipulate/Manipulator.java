package nl.tudelft.simulation.agents.actor.manipulate;

import java.io.Serializable;

/**
 * Manipulates a part of type T of an actor model.
 */
public interface Manipulator<T> extends Serializable
{
}
