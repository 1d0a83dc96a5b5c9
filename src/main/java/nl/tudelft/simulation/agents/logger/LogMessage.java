/*
 * Carries one log entry from an agent to the logger agent, with no receiver. Each entry is stamped
 * with the wall-clock time at construction and a nanosecond counter, so that entries can be sorted
 * into a total order.
 */
package nl.tudelft.simulation.agents.logger;

import java.util.logging.Level;

import nl.tudelft.simulation.agents.AgentID;
import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.Message;

import org.joda.time.DateTime;

/**
 * A log entry of an agent for the logger agent; entries are ordered by time stamp, then nano time, sender and content.
 */
public class LogMessage extends Message<String, AgentID<?>, AgentID<?>> implements Comparable<LogMessage>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Set when the object is constructed.
	 */
	private final DateTime timestamp = new DateTime();

	private final long nanoTime;

	private final Level level;

	private final Failure[] failures;

	public LogMessage(final AgentID<?> sender, final long nanoTime, final Level level, final String content,
			final Failure[] failures)
	{
		super(sender, null, content);
		this.nanoTime = nanoTime;
		this.level = level;
		this.failures = failures;
	}

	public LogMessage(final AgentID<?> sender, final Level level, final String content, final Failure[] failures)
	{
		// Takes the nano time now, so entries made within the same millisecond in one JVM still
		// sort in creation order.
		this(sender, System.nanoTime(), level, content, failures);
	}

	public DateTime getTimestamp()
	{
		return this.timestamp;
	}

	public Level getLevel()
	{
		return this.level;
	}

	public Failure[] getFailures()
	{
		return this.failures;
	}

	@Override
	public int compareTo(final LogMessage other)
	{
		int result = this.timestamp.compareTo(other.timestamp);
		if (result == 0)
		{
			// Breaks ties within one millisecond: for example, two entries both stamped at 12 ms
			// with nano times 5 and 9 sort as 5 before 9.
			result = Long.compare(this.nanoTime, other.nanoTime);
		}
		if (result == 0)
		{
			// Sender and content are compared as text, with String.valueOf turning a null into
			// "null". compareTo therefore returns 0 only when all four keys match.
			result = String.valueOf(getSender()).compareTo(String.valueOf(other.getSender()));
		}
		return result != 0 ? result : String.valueOf(getContent()).compareTo(String.valueOf(other.getContent()));
	}
}
