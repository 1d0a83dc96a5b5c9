/* Stand-in for the agent platform's client (the real platform is not available). */
package org.iids.aos.api;

import java.util.List;

import org.iids.aos.agent.AgentArchive;
import org.iids.aos.agent.Host;
import org.iids.aos.exception.AgentStartupException;
import org.iids.aos.exception.LocationUnknownException;
import org.iids.aos.exception.MessageException;
import org.iids.aos.messagecenter.Envelope;
import org.iids.aos.systemservices.communicator.structs.AgentHandle;
import org.iids.aos.systemservices.communicator.structs.AgentInfo;
import org.iids.aos.systemservices.communicator.structs.AgentScapeID;

/** A client of a host in this JVM, with a handle of its own (messages to it are dropped). */
public final class AgentScapeClient implements AgentScapeApi
{
    private final Host host;

    private final AgentHandle handle;

    private AgentScapeClient(final Host host)
    {
        this.host = host;
        this.handle = host.newClientHandle();
    }

    /**
     * @param hostName the host name
     * @return a client of the running host of that name, or {@code null} when none runs
     */
    public static AgentScapeApi getAgentScapeClient(final String hostName)
    {
        final Host host = Host.get(hostName);
        return host == null ? null : new AgentScapeClient(host);
    }

    @Override
    public AgentInfo startAgent(final AgentScapeID location, final AgentArchive archive, final String[] args)
            throws LocationUnknownException, AgentStartupException
    {
        return this.host.start(location, archive.getMainClass(), args, this.handle);
    }

    @Override
    public List<AgentScapeID> listLocations()
    {
        return this.host.getLocations();
    }

    @Override
    public void sendMessage(final Envelope envelope) throws MessageException
    {
        this.host.send(envelope);
    }
}
