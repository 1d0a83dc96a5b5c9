/*
 * Relays log messages from outside the agent system to the agent registered as "LOGGER". At
 * startup it searches the yellow-pages blackboard domain named after its first argument for that
 * agent's handle. It then loops, forwarding the payload of every message it receives to the logger
 * until the agent stops. If the lookup fails, or no logger is registered, it logs an error and
 * exits without relaying anything.
 */
package nl.tudelft.simulation.agents.supplychain.aos.loghandler;

import nl.tudelft.simulation.agents.aos.blackboard.AosBlackboardDomain;
import nl.tudelft.simulation.agents.aos.blackboard.AosYellowPage;

import org.iids.aos.agent.Agent;
import org.iids.aos.blackboardservice.BlackboardItem;
import org.iids.aos.blackboardservice.BlackboardQuery;
import org.iids.aos.blackboardservice.BlackboardService;
import org.iids.aos.exception.MessageException;
import org.iids.aos.messagecenter.Envelope;
import org.iids.aos.systemservices.communicator.structs.AgentHandle;

public class AosSCLogRecordRelayAgent extends Agent
{
    private static final long serialVersionUID = 1L;

    @Override
    public void run()
    {
        // The first argument is the agent-type name that AosSCLogRecordHandler passes when
        // starting this agent.
        String bbDomain = AosBlackboardDomain.YELLOWPAGES.domainName(this.getArgs()[0]);
        AgentHandle loggerHandle = null;
        try
        {
            BlackboardService bb = (BlackboardService) this.getServiceBroker().bind(BlackboardService.class);
            for (BlackboardItem data : bb.query(new BlackboardQuery(bbDomain)))
            {
                AosYellowPage yp = (AosYellowPage) data.getData();
                // The first entry named "LOGGER" wins, and any later duplicates are ignored.
                if (yp.getAgentName().equals("LOGGER"))
                {
                    loggerHandle = yp.getAgentHandle();
                    break;
                }
            }
            this.getServiceBroker().release(bb);
        }
        catch (Exception e)
        {
            this.getLog().error("Problem querying BB domain: " + bbDomain, e);
            return;
        }

        if (loggerHandle == null)
        {
            this.getLog().error("Logger agent not in yellow pages: " + bbDomain);
            return;
        }

        while (this.agentRunning())
        {
            Envelope env = null;
            try
            {
                // This blocks until a message arrives. A receive failure ends the agent rather
                // than retrying.
                env = this.receiveMessage(true);
            }
            catch (Exception e)
            {
                this.getLog().error("Problem receiving log message, we died?", e);
                return;
            }

            try
            {
                // Only the payload is forwarded, and this agent becomes the sender. If the send
                // fails, that one record is dropped but the loop keeps running.
                this.sendMessage(new Envelope(loggerHandle, this.getPrimaryHandle(), env.getData()));
            }
            catch (MessageException e)
            {
                this.getLog().error("Problem relaying log record to logger: " + env.getData(), e);
            }
        }
    }

}
