/*
 * Runs the port console program and compares its whole standard output with the expected trace,
 * swapping System.out for an in-memory stream and restoring it in a finally block even when main
 * throws.
 */
package nl.melvatra.port;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ConsoleRunnerTest
{
    @Test
    void boatArrivesAndUnloads() throws Exception
    {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try
        {
            ConsoleRunner.main(new String[0]);
        }
        finally
        {
            System.setOut(console);
        }
        assertEquals("Started @0.0\nNow @2.0\nStarting to unload @2.0\nFinished to unload @14.0\n",
                out.toString().replace("\r\n", "\n"));
    }
}
