/* Stand-in for the agent platform's AgentStartupException (the real platform is not available). */
package org.iids.aos.exception;

/** Thrown when an agent cannot be started. */
public class AgentStartupException extends AgentScapeException
{
    private static final long serialVersionUID = 1L;

    /** @param message what went wrong */
    public AgentStartupException(final String message)
    {
        super(message);
    }

    /**
     * @param message what went wrong
     * @param cause the cause
     */
    public AgentStartupException(final String message, final Throwable cause)
    {
        super(message, cause);
    }
}
