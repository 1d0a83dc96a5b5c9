package nl.tudelft.simulation.agents;

/**
 * A failure of an agent, its logic or its factories; it travels inside log messages, so it is serializable.
 */
public class Failure extends Exception
{
	private static final long serialVersionUID = 1L;

	public Failure(final String message)
	{
		super(message);
	}

	public Failure(final String message, final Throwable cause)
	{
		super(message, cause);
	}
}
