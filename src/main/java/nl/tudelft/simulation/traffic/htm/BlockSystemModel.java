package nl.tudelft.simulation.traffic.htm;

import java.net.URL;
import java.rmi.RemoteException;

import nl.tudelft.simulation.dsol.ModelInterface;
import nl.tudelft.simulation.dsol.SimRuntimeException;
import nl.tudelft.simulation.dsol.animation.D2.GisRenderable2D;
import nl.tudelft.simulation.dsol.simulators.DEVSSimulatorInterface;
import nl.tudelft.simulation.dsol.simulators.SimulatorInterface;
import nl.tudelft.simulation.language.io.URLResource;
import nl.tudelft.simulation.traffic.file.BlockSystemInfraFileXMLParser;

/** Model based upon block system infra file.
 */
public class BlockSystemModel implements ModelInterface
{

    /**
     * @see nl.tudelft.simulation.dsol.ModelInterface#constructModel(nl.tudelft.simulation.dsol.simulators.SimulatorInterface)
     */
    public void constructModel(final SimulatorInterface simulator) throws SimRuntimeException, RemoteException
    {
        // Every exception, such as a missing resource, ends construction with a
        // SimRuntimeException.
        try
        {
            // GIS
            
            URL gisURL = URLResource.getResource("/gis/htm.map.xml");
            new GisRenderable2D(simulator, gisURL);
            
            // safety system
                        
            URL schema = URLResource.getResource("/blockSystemInfraFile.xsd");
            URL url = URLResource.getResource("/blockSystemInfra.xml");
            // The schema here is loaded from the classpath next to the infra file. The cast needs
            // a discrete-event simulator, otherwise the catch below passes on a ClassCastException.
            new BlockSystemInfraFileXMLParser(url, schema, "http://www.simulation.tudelft.nl/traffic", false, (DEVSSimulatorInterface) simulator);
        } 
        catch (Exception exception)
        {
           throw new SimRuntimeException(exception);
        }
    }

}
