/*
 * Forwards java.util.logging records into an AgentScape agent system instead of writing them
 * locally. When the class first loads, it connects to an AgentScape client on localhost and starts
 * an AosSCLogRecordRelayAgent at a fixed location, keeping the client and the started agent's info
 * in static fields shared by every handler instance. Each published record is wrapped in a
 * LogMessage and sent to that relay agent. If startup failed, records are printed to stderr
 * instead.
 */
package nl.tudelft.simulation.agents.supplychain.aos.loghandler;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

import nl.tudelft.simulation.agents.AgentID;
import nl.tudelft.simulation.agents.AgentTypeEnum;
import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.aos.AosUtil;
import nl.tudelft.simulation.agents.logger.LogMessage;
import nl.tudelft.simulation.agents.supplychain.aos.AosSCLauncherAgentFactoryProps;

import org.iids.aos.agent.AgentArchive;
import org.iids.aos.api.AgentScapeApi;
import org.iids.aos.api.AgentScapeClient;
import org.iids.aos.messagecenter.Envelope;
import org.iids.aos.systemservices.communicator.structs.AgentInfo;
import org.iids.aos.systemservices.communicator.structs.AgentScapeID;
import org.iids.aos.util.Class2Jar;

public class AosSCLogRecordHandler extends Handler
{
    private static final AgentID<String> relayAgentID = new AgentID<String>("StaticLogger");

    private static final AgentScapeApi api;

    private static final AgentInfo info;

    /**
     * Runs once, at class load. Any exception here leaves api and info null, and publish reads
     * that as the signal to fall back to stderr.
     */
    static
    {
        System.err.println("INITIALIZING " + AosSCLogRecordHandler.class);

        String hostName = "localhost";
        String locationName = "gscg";
        // These locals let the final static fields be assigned exactly once after the try, whether
        // or not startup succeeded.
        AgentScapeApi api_ = null;
        AgentInfo info_ = null;
        try
        {
            String masName = AgentTypeEnum.INFRA.getName();
            //create an agentScape client
            api_ = AgentScapeClient.getAgentScapeClient(hostName);

            //creates the context-free agent
            info_ = api_.startAgent(
                    new AgentScapeID(locationName),
                    AgentArchive.fromJar(AosUtil.rebuildJar(
                            Class2Jar.getContainingJar(AosSCLogRecordRelayAgent.class),
                            AosSCLauncherAgentFactoryProps.DEFAULT_INFRA_CLASS_PATH,
                            AosSCLogRecordRelayAgent.class)),
                    new String[] { masName, AosSCLogRecordHandler.relayAgentID.getID() });
        }
        catch (Exception e)
        {
            System.err.println(e.getMessage());
            e.printStackTrace();
        }
        api = api_;
        info = info_;
    }

    @Override
    public void publish(LogRecord record)
    {
        // This is the fallback when the relay could not be started: the message and any stack
        // trace go to stderr, so no record is silently lost.
        if (api == null || info == null)
        {
            System.err.println(record.getMessage());
            if (record.getThrown() != null)
            {
                record.getThrown().printStackTrace(System.err);
            }
            return;
        }

        try
        {
            // The envelope is addressed to the relay agent's primary handle. The record's message
            // and throwable travel as a single Failure, while the LogMessage text only carries the
            // record's sequence number.
            api.sendMessage(new Envelope(info.getPrimaryHandle(), info.getOwnerHandle(), new LogMessage(relayAgentID, record
                    .getLevel(), "Relaying log record " + record.getSequenceNumber(), new Failure[] { new Failure(record
                            .getMessage(), record.getThrown()) })));
        }
        catch (Exception e)
        {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
        }
    }

    @Override
    public void flush()
    {
        // Nothing is buffered, because publish sends each record immediately.
        return;
    }

    @Override
    public void close() throws SecurityException
    {
        flush();
    }

}
