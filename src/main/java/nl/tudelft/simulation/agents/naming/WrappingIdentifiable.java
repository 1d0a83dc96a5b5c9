package nl.tudelft.simulation.agents.naming;

import java.io.Serializable;

/**
 * Something identified by a wrapped ID.
 */
public interface WrappingIdentifiable<ID extends IDWrapper<?, ?>> extends Comparable<WrappingIdentifiable<ID>>, Serializable
{
	ID getID();
}
