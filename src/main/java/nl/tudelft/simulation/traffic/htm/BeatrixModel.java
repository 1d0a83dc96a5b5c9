package nl.tudelft.simulation.traffic.htm;

import java.net.URL;
import java.rmi.RemoteException;

import nl.tudelft.simulation.dsol.ModelInterface;
import nl.tudelft.simulation.dsol.SimRuntimeException;
import nl.tudelft.simulation.dsol.animation.D2.GisRenderable2D;
import nl.tudelft.simulation.dsol.simulators.DEVSSimulatorInterface;
import nl.tudelft.simulation.dsol.simulators.SimulatorInterface;
import nl.tudelft.simulation.language.io.URLResource;
import nl.tudelft.simulation.traffic.file.OldInfraFileXMLParser;

/** Model based upon the old Beatrix infra line file.
 */
public class BeatrixModel implements ModelInterface
{

    /**
     * @see nl.tudelft.simulation.dsol.ModelInterface#constructModel(nl.tudelft.simulation.dsol.simulators.SimulatorInterface)
     */
    public void constructModel(final SimulatorInterface simulator) throws SimRuntimeException, RemoteException
    {        
        // Any failure while loading the map or parsing the infra file ends construction with a
        // SimRuntimeException.
        try
        {
            // GIS
            
            URL gisURL = URLResource.getResource("/gis/htm.map.xml");
            new GisRenderable2D(simulator, gisURL);
            
            URL url;

            url = this.getClass().getResource("/oldBeatrixInfraLine.xml");
            // The cast needs a discrete-event simulator; any other simulator raises a
            // ClassCastException, which the catch below passes on.
            new OldInfraFileXMLParser(url, OldInfraFileXMLParser.INFRAFILE_SCHEMA, "http://www.simulation.tudelft.nl/traffic", false, (DEVSSimulatorInterface) simulator);
        } 
        catch (Exception exception)
        {
           throw new SimRuntimeException(exception);
        }
        return;
    }

}
