package nl.tudelft.simulation.agents.service;

/**
 * The service of the launcher agent.
 */
public interface LauncherService
{
	String[] getMASNames();

	/**
	 * @param masName the MAS to launch
	 * @param masPropertiesURL the properties of its agents
	 */
	void launch(String masName, String masPropertiesURL);
}
