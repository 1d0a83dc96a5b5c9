package nl.tudelft.simulation.agents.service;

import java.io.Serializable;
import java.util.Arrays;

import nl.tudelft.simulation.agents.logger.LogMessage;

/**
 * The service of the logger agent.
 */
public interface LoggerService
{
	/**
	 * @param query text the items contain, ignoring case; null or empty for all
	 * @param since only items after this time, in milliseconds since the epoch
	 * @param max the maximum number of items
	 * @param reverse whether to reverse the order
	 * @return the newest matching items
	 */
	LogItem[] getLogMessages(String query, long since, int max, boolean reverse);

	/** A log message as text. */
	class LogItem implements Serializable
	{
		private static final long serialVersionUID = 1L;

		public final long timestamp;

		public final String level;

		public final String sender;

		public final String content;

		public final String[] failures;

		public LogItem(final LogMessage message)
		{
			this.timestamp = message.getTimestamp().getMillis();
			this.level = message.getLevel().getName();
			this.sender = String.valueOf(message.getSender());
			this.content = message.getContent();
			this.failures = message.getFailures() == null ? new String[0]
					: Arrays.stream(message.getFailures()).map(String::valueOf).toArray(String[]::new);
		}

		@Override
		public String toString()
		{
			return this.level + " " + this.sender + ": " + this.content + (this.failures.length == 0 ? "" : " " + Arrays.toString(this.failures));
		}
	}
}
