/*
 * Keeps each received log message in a concurrent sorted set and serves filtered slices of it,
 * starting from the highest-ordered messages. Each message is also written to the agent's own log,
 * once for each attached failure. The logger copies its yellow page into every other MAS, both
 * when its own page is updated and when a MAS_INFO item announces a MAS.
 */
package nl.tudelft.simulation.agents.aos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NavigableSet;
import java.util.concurrent.ConcurrentSkipListSet;

import nl.tudelft.simulation.agents.AgentType;
import nl.tudelft.simulation.agents.AgentTypeEnum;
import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.aos.blackboard.AosBlackboardDomain;
import nl.tudelft.simulation.agents.aos.blackboard.AosMASInfo;
import nl.tudelft.simulation.agents.logger.LogMessage;
import nl.tudelft.simulation.agents.logger.LoggerAgent;
import nl.tudelft.simulation.agents.logger.LoggerID;
import nl.tudelft.simulation.agents.service.LoggerService.LogItem;
import nl.tudelft.simulation.agents.util.FIFOBuffer;

import org.iids.aos.blackboardservice.BlackboardItem;

/**
 * Abstract class for the logger agent that stores the MAS messages in an in-memory structure.
 *
 */
public abstract class AosLoggerAgent<S extends AosLoggerAgentFactory> extends AosAgent<S, LoggerID>
        implements LoggerAgent<S> {

    private static final long serialVersionUID = 1L;

    /**
     * A skip-list set, so adds from several threads can overlap with the descending walk in
     * getLogMessages. A message that compares equal to one already held is not added.
     */
    private final NavigableSet<LogMessage> logMessages = new ConcurrentSkipListSet<>();

    @Override
    public String getMASName() {
        return AgentTypeEnum.INFRA.getName();
    }

    @Override
    protected AosBlackboardDomain[] getBlackboardDomains() {
        return new AosBlackboardDomain[] { AosBlackboardDomain.YELLOWPAGES, AosBlackboardDomain.MAS_INFO };
    }

    @Override
    public boolean updateYellowPage(boolean interactive, boolean online) {
        if (!super.updateYellowPage(interactive, online))
            return false;

        // Each other recorded MAS gets a copy. A failed copy is only logged, and the method still
        // returns true.
        for (final AosMASInfo masInfo : query(getMASName(), AosBlackboardDomain.MAS_INFO, AosMASInfo.class)) {
            if (!getMASName().equals(masInfo.getName())) {
                try {
                    publish(masInfo.getName(), AosBlackboardDomain.YELLOWPAGES, getYellowPage(getAgentName(), YP_TIMEOUT_MS));
                } catch (Failure exception) {
                    log("Problem copying yellow page to " + masInfo.getName(), exception);
                }
            }
        }
        return true;
    }

    @Override
    protected boolean handleBlackboardItem(BlackboardItem item) {
        // A MAS_INFO item announces a MAS, so the logger copies its yellow page there, as
        // updateYellowPage does, not into its own MAS. The item counts as handled whatever the
        // superclass returns.
        if (AosBlackboardDomain.MAS_INFO.equals(AosBlackboardDomain.valueOf(item.getContentType()))) {
            String _masName = ((AosMASInfo) item.getData()).getName();
            try {
                if (!getMASName().equals(_masName))
                    publish(_masName, AosBlackboardDomain.YELLOWPAGES, getYellowPage(getAgentName(), YP_TIMEOUT_MS));
            } catch (Failure exception) {
                log("Problem copying yellow page to " + _masName, exception);
            }
            super.handleBlackboardItem(item);
            return true;
        }
        // Any other item the superclass does not handle is logged as unknown and reported as
        // unhandled.
        if (!super.handleBlackboardItem(item)) {
            log(item.getProducerId() + " published unknown item: " + item.getContentType());
            return false;
        }
        return true;
    }

    @Override
    public AgentType getType() {
        return AgentTypeEnum.INFRA;
    }

    public void log(LogMessage message) {
        logMessages.add(message);
        // A message with no failures is logged once; one with N failures is logged N times, each
        // time with the same text and one failure.
        if (message.getFailures() == null || message.getFailures().length == 0)
            agentLog(message.getTimestamp(), message.getLevel(), message.getContent(), null);
        else
            for (Throwable exception : message.getFailures())
                agentLog(message.getTimestamp(), message.getLevel(), message.getContent(), exception);
    }

    /**
     * Walks from the highest-ordered message down and keeps items newer than since whose text
     * contains the query, ignoring case. A null or empty query matches everything. The walk stops
     * once max items are held, so with max 2 and three matches only the first two met are kept.
     * reverse flips the drained list.
     */
    public LogItem[] getLogMessages(String query, long since, int max, final boolean reverse) {
        final FIFOBuffer<LogItem> buffer = new FIFOBuffer<>(max);

        for (final LogMessage log : logMessages.descendingSet()) {
            // since is exclusive: a message stamped exactly at since is skipped.
            if (log.getTimestamp().getMillis() <= since)
                continue;
            final LogItem item = new LogItem(log);
            if ((query == null) || (query.length() == 0) || item.toString().toLowerCase().contains(query.toLowerCase()))
                buffer.offerFirst(item);
            // Checked after every message, but the size changes only when an item was offered.
            if (buffer.size() == max)
                break;
        }

        final List<LogItem> result = new ArrayList<>();
        buffer.drainTo(result);
        if (reverse)
            Collections.reverse(result);
        return result.toArray(new LogItem[result.size()]);
    }

}
