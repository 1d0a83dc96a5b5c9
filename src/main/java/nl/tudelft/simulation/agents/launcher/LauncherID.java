package nl.tudelft.simulation.agents.launcher;

import nl.tudelft.simulation.agents.AgentID;

/**
 * The ID of the launcher agent: "LAUNCHER".
 */
public class LauncherID extends AgentID<String>
{
	private static final long serialVersionUID = 1L;

	public LauncherID()
	{
		super("LAUNCHER");
	}
}
