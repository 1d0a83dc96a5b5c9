/* Stand-in for the traffic library's block system infra file parser (the real library is not available). */
package nl.tudelft.simulation.traffic.file;

import java.net.URL;

import nl.tudelft.simulation.dsol.simulators.DEVSSimulatorInterface;

/** Reads a block system infra file; the stand-in reads the same elements as the old infra file. */
public class BlockSystemInfraFileXMLParser extends OldInfraFileXMLParser
{
    /**
     * @param url the infra file
     * @param schema its schema
     * @param namespace the namespace of its elements
     * @param validate whether to validate
     * @param simulator the simulator
     * @throws Exception when the file cannot be read or names an unknown link or track
     */
    public BlockSystemInfraFileXMLParser(final URL url, final URL schema, final String namespace,
            final boolean validate, final DEVSSimulatorInterface simulator) throws Exception
    {
        super(url, schema, namespace, validate, simulator);
    }
}
