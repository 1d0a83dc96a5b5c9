/*
 * Runs the infra file parser through its command-line entry and through parseFile, catching
 * everything it prints, and checks results only from that printed text. Lengths are taken from
 * each "name, len=... -- given length=" line.
 */
package nl.tudelft.simulation.traffic.htm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class ParseHTMInfraTextFileTest
{
    /** runs the parser with System.out and System.err captured. */
    private static String capture(final Runnable run)
    {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        // Errors go to the same buffer, so both streams land in one text in the order they were
        // written.
        System.setErr(System.out);
        try
        {
            // The finally block restores both streams even when the parser throws.
            run.run();
        }
        finally
        {
            System.setOut(out);
            System.setErr(err);
        }
        // The bytes are decoded with the platform default charset.
        return bytes.toString();
    }

    @Test
    void commandLinePrintsGeometricLengths()
    {
        String out = capture(
                () -> ParseHTMInfraTextFile.main(new String[] {"src/main/resources/Lijn1as1.txt", "DS"}));
        Map<String, Double> lengths = new HashMap<String, Double>();
        // The length may carry a sign, a decimal point and an E exponent; lines without "-- given
        // length=" are skipped, and a repeated name keeps its last value.
        Matcher m = Pattern.compile("(\\w+), len=([-\\d.E]+) -- given length=").matcher(out);
        while (m.find())
        {
            lengths.put(m.group(1), Double.valueOf(m.group(2)));
        }
        // Eight distinct names are printed for "DS".
        assertEquals(8, lengths.size());
        // 300·π/4 and 150·π/2 both come to about 235.619, checked to within 0.001.
        assertEquals(300.0 * Math.PI / 4.0, lengths.get("arc_DS_1"), 1E-3);
        assertEquals(150.0 * Math.PI / 2.0, lengths.get("arc_DS_6"), 1E-3);
        // hypot(60, 10) = √3700 ≈ 60.828.
        assertEquals(Math.hypot(60.0, 10.0), lengths.get("spline_DS_3"), 1E-3);
        assertEquals(300.0, lengths.get("straight_DS_5"), 1E-3);
    }

    @Test
    void missingFileIsReported()
    {
        // Passes a path that does not exist, null as the third argument and two empty maps; only
        // the first printed text is checked.
        String out = capture(
                () -> ParseHTMInfraTextFile.parseFile("no/such/file.txt", "X", null, new HashMap(), new HashMap()));
        assertTrue(out.startsWith("File not found: "), out);
    }
}
