package nl.tudelft.simulation.agents.launcher;

import nl.tudelft.simulation.agents.Agent;
import nl.tudelft.simulation.agents.service.LauncherService;

/**
 * The agent that launches the infrastructure and the MASes.
 */
public interface LauncherAgent<S extends LauncherAgentFactoryProps> extends Agent<S, LauncherID>, LauncherService
{
}
