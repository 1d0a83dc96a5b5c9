/* Stand-in for the agent platform's agent API marker (the real platform is not available). */
package org.iids.aos.api;

/** Marks an agent that uses the platform; the platform calls are on {@link org.iids.aos.agent.Agent}. */
public interface AgentApi
{
    // no members
}
