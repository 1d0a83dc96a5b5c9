package nl.tudelft.simulation.agents.actor.role;

import java.io.Serializable;

/**
 * A role an actor model plays, with the types of its ID, its model and its messages.
 */
public interface Role<R_ID extends RoleTypeID, M, X> extends Serializable
{
}
