package nl.tudelft.simulation.agents.service;

import java.util.Map;

/**
 * The service of a pacer logic.
 */
public interface PacerService
{
	/** @return the time granted last, null before the first grant */
	SimulatorService.SimTimeInfo getGrantTime();

	/** @return by federate name, the time of its next event as it released it last */
	Map<String, SimulatorService.SimTimeInfo> getReleaseTimes();
}
