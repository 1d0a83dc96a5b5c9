/* Stand-in for the agent platform's application-spec document (the real platform is not available). */
package org.agentscape.config;

import java.util.List;

/** A read application spec: the {@code <agentscape>} element and its optional {@code <application>}. */
public class AgentscapeDocument
{
    private final Agentscape agentscape;

    /** @param application the application, or {@code null} when the spec has none */
    public AgentscapeDocument(final Application application)
    {
        this.agentscape = new Agentscape(application);
    }

    /** @return the {@code <agentscape>} element */
    public Agentscape getAgentscape()
    {
        return this.agentscape;
    }

    /** The {@code <agentscape>} element. */
    public static class Agentscape
    {
        private final Application application;

        Agentscape(final Application application)
        {
            this.application = application;
        }

        /** @return whether there is an {@code <application>} */
        public boolean isSetApplication()
        {
            return this.application != null;
        }

        /** @return the {@code <application>}, or {@code null} */
        public Application getApplication()
        {
            return this.application;
        }
    }

    /** The {@code <application>} element: its agents, each as class name followed by arguments. */
    public static class Application
    {
        private final List<String[]> agents;

        /** @param agents each agent as class name followed by arguments */
        public Application(final List<String[]> agents)
        {
            this.agents = agents;
        }

        /** @return each agent as class name followed by arguments */
        public List<String[]> getAgents()
        {
            return this.agents;
        }
    }
}
