package nl.tudelft.simulation.agents;

import java.net.URI;
import java.util.Properties;
import java.util.logging.Level;

import nl.tudelft.simulation.agents.logger.Loggable;

/**
 * Builds the ID and logic of an agent, configured from properties.
 */
public interface AgentFactory<A_ID extends AgentID<?>>
{
	/** The ID of the handler of launch results in the model of every agent logic. */
	String LAUNCH_MESSAGE_HANDLER_ID = "launch";

	void initialize(Loggable loggable, URI propertiesURI) throws Failure;

	void initialize(Loggable loggable, Properties properties) throws Failure;

	A_ID constructAgentID() throws Failure;

	AgentLogic<?> constructAgentLogic(Agent<?, A_ID> agent) throws Failure;

	Level getAgentLogLevel() throws Failure;

	boolean isInteractive() throws Failure;

	boolean isPaced() throws Failure;

	/** Releases what the factory holds for its initialization. */
	void cleanUp();
}
