/* Stand-in for the simulation library's log handler (the real library is not available). */
package nl.tudelft.simulation.logger.handlers;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/** Writes the log records it accepts to the standard error stream. */
public class EventLogHandler extends Handler
{
    /** makes a handler with the simple format. */
    public EventLogHandler()
    {
        setFormatter(new SimpleFormatter());
    }

    @Override
    public void publish(final LogRecord record)
    {
        if (isLoggable(record))
        {
            System.err.print(getFormatter().format(record));
        }
    }

    @Override
    public void flush()
    {
        System.err.flush();
    }

    @Override
    public void close()
    {
        flush();
    }
}
