package nl.tudelft.simulation.agents.http.servlet;

import jakarta.servlet.http.HttpServlet;

import nl.tudelft.simulation.agents.logger.Loggable;

/**
 * A servlet that an agent publishes; it logs through its agent.
 */
public abstract class Servlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	/** the agent that owns this servlet. */
	protected final transient Loggable agent;

	protected Servlet(final Loggable agent)
	{
		this.agent = agent;
	}
}
