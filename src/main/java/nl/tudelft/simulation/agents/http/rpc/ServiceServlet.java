package nl.tudelft.simulation.agents.http.rpc;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.http.servlet.Servlet;
import nl.tudelft.simulation.agents.logger.Loggable;

/**
 * A servlet that offers the services of its handlers to remote callers.
 */
public abstract class ServiceServlet extends Servlet
{
	private static final long serialVersionUID = 1L;

	private final transient ServiceExecutor executor = new ServiceExecutor();

	protected ServiceServlet(final Loggable agent)
	{
		super(agent);
	}

	/**
	 * @return the executor to add handlers to
	 * @throws Failure when the servlet offers no executor
	 */
	public ServiceExecutor getExecutor() throws Failure
	{
		return this.executor;
	}
}
