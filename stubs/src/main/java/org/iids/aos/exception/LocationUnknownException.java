/* Stand-in for the agent platform's LocationUnknownException (the real platform is not available). */
package org.iids.aos.exception;

/** Thrown when a location is not on the host. */
public class LocationUnknownException extends AgentScapeException
{
    private static final long serialVersionUID = 1L;

    /** @param message what went wrong */
    public LocationUnknownException(final String message)
    {
        super(message);
    }
}
