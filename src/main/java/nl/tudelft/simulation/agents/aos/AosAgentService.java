/*
 * Declares service calls for launch arguments, locations, migration to a location and a base URI.
 */
package nl.tudelft.simulation.agents.aos;

import nl.tudelft.simulation.agents.service.AgentService;

public interface AosAgentService extends AgentService {

    public String[] getArgs();

    public String[] getLocations();

    public void migrate(final String location);

    public String getBaseURI();

}
