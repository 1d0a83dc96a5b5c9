/* Stand-in for the agent platform's location id (the real platform is not available). */
package org.iids.aos.systemservices.communicator.structs;

import java.io.Serializable;

/** Name of a location; equal when the names are equal. */
public class AgentScapeID implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String id;

    /** @param id the location name */
    public AgentScapeID(final String id)
    {
        this.id = id;
    }

    /** @return the location name */
    public String getId()
    {
        return this.id;
    }

    @Override
    public boolean equals(final Object other)
    {
        return other instanceof AgentScapeID && ((AgentScapeID) other).id.equals(this.id);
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
