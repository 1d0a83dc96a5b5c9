/* Stand-in for the agent platform's AgentUnknownException (the real platform is not available). */
package org.iids.aos.exception;

/** Thrown when an agent is not (or no longer) on the host. */
public class AgentUnknownException extends AgentScapeException
{
    private static final long serialVersionUID = 1L;

    /** @param message what went wrong */
    public AgentUnknownException(final String message)
    {
        super(message);
    }
}
