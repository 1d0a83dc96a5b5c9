/* Stand-in for the agent platform's log (the real platform is not available). */
package org.iids.aos.log;

/** Writes lines, prefixed with a name, to standard error. */
public class Log
{
    private final String name;

    /** @param name prefix of each line */
    public Log(final String name)
    {
        this.name = name;
    }

    /** @param message line to write */
    public static void console(final String message)
    {
        console(message, null);
    }

    /**
     * @param message line to write
     * @param cause printed after the line when not null
     */
    public static void console(final String message, final Throwable cause)
    {
        System.err.println(message);
        if (cause != null)
        {
            cause.printStackTrace();
        }
    }

    /** @param message line to write */
    public void info(final String message)
    {
        info(message, null);
    }

    /**
     * @param message line to write
     * @param cause printed after the line when not null
     */
    public void info(final String message, final Throwable cause)
    {
        console("INFO " + this.name + ": " + message, cause);
    }

    /** @param message line to write */
    public void error(final String message)
    {
        error(message, null);
    }

    /**
     * @param message line to write
     * @param cause printed after the line when not null
     */
    public void error(final String message, final Throwable cause)
    {
        console("ERROR " + this.name + ": " + message, cause);
    }
}
