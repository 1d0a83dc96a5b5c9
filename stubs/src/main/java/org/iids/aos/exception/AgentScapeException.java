/* Stand-in for the agent platform's AgentScapeException (the real platform is not available). */
package org.iids.aos.exception;

/** A checked failure of the platform. */
public class AgentScapeException extends Exception
{
    private static final long serialVersionUID = 1L;

    /** @param message what went wrong */
    public AgentScapeException(final String message)
    {
        super(message);
    }

    /**
     * @param message what went wrong
     * @param cause the cause
     */
    public AgentScapeException(final String message, final Throwable cause)
    {
        super(message, cause);
    }
}
