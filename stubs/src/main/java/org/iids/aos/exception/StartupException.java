/* Stand-in for the agent platform's StartupException (the real platform is not available). */
package org.iids.aos.exception;

/** Thrown when a host or an application cannot be started. */
public class StartupException extends AgentScapeException
{
    private static final long serialVersionUID = 1L;

    /** @param message what went wrong */
    public StartupException(final String message)
    {
        super(message);
    }

    /**
     * @param message what went wrong
     * @param cause the cause
     */
    public StartupException(final String message, final Throwable cause)
    {
        super(message, cause);
    }
}
