/* Stand-in for the agent platform's started-agent record (the real platform is not available). */
package org.iids.aos.systemservices.communicator.structs;

/** What starting an agent gave: the handle of the one who started it and the agent's own handle. */
public class AgentInfo
{
    private final AgentHandle owner;

    private final AgentHandle primary;

    /**
     * @param owner handle of the starter
     * @param primary the agent's first handle
     */
    public AgentInfo(final AgentHandle owner, final AgentHandle primary)
    {
        this.owner = owner;
        this.primary = primary;
    }

    /** @return handle of the starter */
    public AgentHandle getOwnerHandle()
    {
        return this.owner;
    }

    /** @return the agent's first handle */
    public AgentHandle getPrimaryHandle()
    {
        return this.primary;
    }
}
