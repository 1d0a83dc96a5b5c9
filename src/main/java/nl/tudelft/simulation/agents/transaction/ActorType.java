package nl.tudelft.simulation.agents.transaction;

import java.io.Serializable;

/**
 * The type of an actor in transactions.
 */
public interface ActorType extends Serializable
{
	ActorTypeID getID();
}
