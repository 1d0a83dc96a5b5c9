package nl.tudelft.simulation.agents.actor;

import nl.tudelft.simulation.agents.AgentFactory;
import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.factory.ActorModelFactory;
import nl.tudelft.simulation.agents.factory.ActorSimulatorFactory;
import nl.tudelft.simulation.agents.logger.Loggable;

/**
 * Builds the actor logic of an actor agent and the factories of its simulator and model.
 */
public interface ActorAgentFactory<A_ID extends ActorID<?>, L extends ActorLogic<?>> extends AgentFactory<A_ID>
{
	L constructActorLogic(ActorAgent<?, A_ID, L> agent) throws Failure;

	ActorSimulatorFactory constructActorSimulatorFactory(Loggable loggable) throws Failure;

	ActorModelFactory constructActorModelFactory(Loggable loggable) throws Failure;
}
