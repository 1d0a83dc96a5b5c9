package nl.tudelft.simulation.agents.actor.paced;

import nl.tudelft.simulation.agents.actor.ActorAgent;
import nl.tudelft.simulation.agents.actor.ActorID;

/**
 * An actor agent whose simulation time is granted by a pacer.
 */
public interface PacedActorAgent<S extends PacedActorFactoryProps<A_ID, L>, A_ID extends ActorID<?>, L extends PacedLogic<?>>
		extends ActorAgent<S, A_ID, L>
{
}
