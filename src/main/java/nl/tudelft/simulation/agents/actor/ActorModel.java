package nl.tudelft.simulation.agents.actor;

import java.util.Collection;
import java.util.Map;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.actor.manipulate.Manipulator;
import nl.tudelft.simulation.agents.event.scheduling.Simulator;
import nl.tudelft.simulation.agents.service.ModelService;

/**
 * The model an actor logic runs on its simulator.
 */
public interface ActorModel extends ModelService
{
	Simulator getSimulator();

	void notify(ActorMessage<?, ?, ?> message) throws Failure;

	Map<String, Manipulator<?>> getManipulators();

	/** @return the IDs of the reasoners the actor launches */
	Collection<String> getReasonerIDs();
}
