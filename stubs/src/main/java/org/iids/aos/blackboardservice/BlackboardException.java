/* Stand-in for the agent platform's BlackboardException (the real platform is not available). */
package org.iids.aos.blackboardservice;

import org.iids.aos.exception.AgentScapeException;

/** Thrown when the blackboard rejects a request. */
public class BlackboardException extends AgentScapeException
{
    private static final long serialVersionUID = 1L;

    /** @param message what went wrong */
    public BlackboardException(final String message)
    {
        super(message);
    }
}
