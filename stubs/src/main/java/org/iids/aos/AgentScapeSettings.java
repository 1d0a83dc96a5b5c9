/* Stand-in for the agent platform's settings (the real platform is not available). */
package org.iids.aos;

/** Settings of the platform, from system properties. */
public final class AgentScapeSettings
{
    private AgentScapeSettings()
    {
        // utility class
    }

    /** @return system property {@code agentscape.home}, else the working directory */
    public static String getAgentScapeHomeDir()
    {
        return System.getProperty("agentscape.home", System.getProperty("user.dir"));
    }
}
