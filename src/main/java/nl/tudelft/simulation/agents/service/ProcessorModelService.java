package nl.tudelft.simulation.agents.service;

import java.io.Serializable;

/**
 * The service of an actor model with processors.
 */
public interface ProcessorModelService
{
	ProcessorInfo[] getProcessorInfo();

	/** The description of a processor. */
	class ProcessorInfo implements Serializable
	{
		private static final long serialVersionUID = 1L;
	}
}
