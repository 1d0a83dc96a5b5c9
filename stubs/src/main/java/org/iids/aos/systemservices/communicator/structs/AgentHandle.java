/* Stand-in for the agent platform's agent handle (the real platform is not available). */
package org.iids.aos.systemservices.communicator.structs;

import java.io.Serializable;

/** Address of an agent (or a client) on a host; equal when the ids are equal. */
public class AgentHandle implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String id;

    /** @param id the host-unique id */
    public AgentHandle(final String id)
    {
        this.id = id;
    }

    @Override
    public boolean equals(final Object other)
    {
        return other instanceof AgentHandle && ((AgentHandle) other).id.equals(this.id);
    }

    @Override
    public int hashCode()
    {
        return this.id.hashCode();
    }

    @Override
    public String toString()
    {
        return this.id;
    }
}
