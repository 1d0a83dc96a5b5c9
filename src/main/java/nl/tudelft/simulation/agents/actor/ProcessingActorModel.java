/*
 * Extends the actor model with processors, which are listed by string ID and fetched one at a time
 * by such an ID.
 */
package nl.tudelft.simulation.agents.actor;

import java.util.Collection;

import nl.tudelft.simulation.agents.service.ProcessorModelService;

/**
 * An actor model made of processors.
 */
public interface ProcessingActorModel extends ActorModel, ProcessorModelService
{
	Collection<String> getProcessorIDs();

	ActorModelProcessor<?> getProcessor(String processorID);
}
