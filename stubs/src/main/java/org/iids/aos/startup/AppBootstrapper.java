/* Stand-in for the agent platform's application starter (the real platform is not available). */
package org.iids.aos.startup;

import java.util.Arrays;

import org.agentscape.config.AgentscapeDocument.Application;
import org.iids.aos.agent.Host;
import org.iids.aos.exception.AgentScapeException;
import org.iids.aos.exception.StartupException;
import org.iids.aos.systemservices.communicator.structs.AgentHandle;
import org.iids.aos.systemservices.communicator.structs.AgentScapeID;

/** Starts the agents of an application spec (see {@link BootstrapUtil}), in order, on a running host. */
public class AppBootstrapper
{
    /**
     * @param application the application
     * @param args the spec file name and the location name, which a running host must have
     * @throws StartupException when no host has the location or an agent does not start
     */
    public void startApplication(final Application application, final String[] args) throws StartupException
    {
        final Host host = Host.withLocation(args[1]);
        if (host == null)
        {
            throw new StartupException("No running host has location " + args[1]);
        }
        final AgentHandle owner = host.newClientHandle();
        for (String[] agent : application.getAgents())
        {
            try
            {
                host.start(new AgentScapeID(args[1]), agent[0], Arrays.copyOfRange(agent, 1, agent.length), owner);
            }
            catch (AgentScapeException exception)
            {
                throw new StartupException("Agent " + agent[0] + " did not start", exception);
            }
        }
    }
}
