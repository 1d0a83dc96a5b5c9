package nl.tudelft.simulation.agents;

import java.util.Locale;

import nl.tudelft.simulation.agents.logger.Loggable;
import nl.tudelft.simulation.agents.naming.WrappingIdentifiable;

/**
 * An agent: it is identified by its ID, built by its factory, and sends and receives messages that its logic handles.
 */
public interface Agent<S extends AgentFactory<A_ID>, A_ID extends AgentID<?>> extends WrappingIdentifiable<A_ID>, Loggable
{
	/** The locale for formatted texts. */
	Locale LOCALE = Locale.US;

	/** The pattern of time stamps in log texts. */
	String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

	String getAgentName();

	String getMASName();

	AgentType getType();

	S getFactory() throws Failure;

	AgentLogic<?> getAgentLogic();

	YellowPage getYellowPage(AgentID<?> agentID, long timeoutMS);

	void receive(Message<?, ?, ?> message);

	void send(Message<?, ?, ?> message) throws Failure;

	void broadcast(Broadcast message);

	void finish() throws Failure;
}
