/* Stand-in for the agent platform's MessageException (the real platform is not available). */
package org.iids.aos.exception;

/** Thrown when a message cannot be sent or received. */
public class MessageException extends AgentScapeException
{
    private static final long serialVersionUID = 1L;

    /** @param message what went wrong */
    public MessageException(final String message)
    {
        super(message);
    }

    /**
     * @param message what went wrong
     * @param cause the cause
     */
    public MessageException(final String message, final Throwable cause)
    {
        super(message, cause);
    }
}
