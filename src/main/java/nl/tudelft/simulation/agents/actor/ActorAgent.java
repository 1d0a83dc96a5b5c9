package nl.tudelft.simulation.agents.actor;

import nl.tudelft.simulation.agents.Agent;

/**
 * An agent that acts in a simulation through its actor logic.
 */
public interface ActorAgent<S extends ActorAgentFactory<A_ID, L>, A_ID extends ActorID<?>, L extends ActorLogic<?>>
		extends Agent<S, A_ID>
{
	L getActorLogic();
}
