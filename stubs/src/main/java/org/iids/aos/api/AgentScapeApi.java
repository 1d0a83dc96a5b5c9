/* Stand-in for the agent platform's client API (the real platform is not available). */
package org.iids.aos.api;

import java.util.List;

import org.iids.aos.agent.AgentArchive;
import org.iids.aos.exception.AgentStartupException;
import org.iids.aos.exception.LocationUnknownException;
import org.iids.aos.exception.MessageException;
import org.iids.aos.messagecenter.Envelope;
import org.iids.aos.systemservices.communicator.structs.AgentInfo;
import org.iids.aos.systemservices.communicator.structs.AgentScapeID;

/** What a program outside the agents can ask of a host. */
public interface AgentScapeApi
{
    /**
     * @param location where the agent runs
     * @param archive the agent jar
     * @param args its arguments
     * @return the handles of this client and of the new agent
     * @throws LocationUnknownException when the location is not on the host
     * @throws AgentStartupException when the agent class cannot be made
     */
    AgentInfo startAgent(AgentScapeID location, AgentArchive archive, String[] args)
            throws LocationUnknownException, AgentStartupException;

    /** @return the locations of the host */
    List<AgentScapeID> listLocations();

    /**
     * @param envelope delivers a copy of it to each receiver
     * @throws MessageException when a receiver is not on the host
     */
    void sendMessage(Envelope envelope) throws MessageException;
}
