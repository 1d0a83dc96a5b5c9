/* Stand-in for the simulation library's logger settings (the real library is not available). */
package nl.tudelft.simulation.logger;

import java.util.logging.Level;

/** Sets the log level of the simulation library's loggers. */
public final class Logger
{
    private static final java.util.logging.Logger LIBRARY = java.util.logging.Logger.getLogger("nl.tudelft.simulation");

    private Logger()
    {
        // utility class
    }

    /** @param level the new level */
    public static void setLogLevel(final Level level)
    {
        LIBRARY.setLevel(level);
    }
}
