package nl.tudelft.simulation.traffic.htm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.HashMap;

import nl.tudelft.simulation.dsol.ModelInterface;
import nl.tudelft.simulation.dsol.SimRuntimeException;
import nl.tudelft.simulation.dsol.animation.D2.GisRenderable2D;
import nl.tudelft.simulation.dsol.experiment.TimeUnit;
import nl.tudelft.simulation.dsol.experiment.TimeUnitInterface;
import nl.tudelft.simulation.dsol.simulators.DEVSSimulatorInterface;
import nl.tudelft.simulation.dsol.simulators.SimulatorInterface;
import nl.tudelft.simulation.language.io.URLResource;
import nl.tudelft.simulation.traffic.file.OldInfraFileXMLParser;
import nl.tudelft.simulation.traffic.station.Station;
import nl.tudelft.simulation.traffic.track.TrackInterface;

/** Model of line 1, built from the HTM infra text files, the infra XML file and the station lists.
 */
public class ModelLine1 implements ModelInterface
{

    /** Returns the trimmed i-th tab separated field of the line. */
    private String getString(String line, int i)
    {
        // Skips i tabs, starting the search at index 1; for i = 1 and "a\tb\tc", p1 becomes 1, p2
        // becomes 3 and the result is "b".
        int p1=0;
        for (int j=i;j>0;j--)
            p1 = line.indexOf("\t",p1+1);
                
        // When no tab follows, indexOf gives -1, so the field runs to the end of the line.
        int p2=line.indexOf("\t",p1+1);
        if ( p2<=0 ) p2=line.length();                
        
        // Every field read is also echoed to standard output between bars.
        System.out.println( "|" + line.substring(p1+1,p2).trim() + "|" );
        
        return line.substring(p1+1,p2).trim();                    
    }
    
    private int getInt(String line, int i)
    {
        // Non-numeric text throws NumberFormatException, which parseStationsTxt does not catch, so
        // it ends constructModel as a SimRuntimeException.
        return Integer.valueOf(getString(line,i));
    }
    
    
    private void parseStationsTxt(HashMap trackMap, String fileName, String startTrackName, double startProgression, DEVSSimulatorInterface devsSimulator)
    {
        
        // The name must match one made by ParseHTMInfraTextFile, such as "arc_DS_1"; an unknown
        // name skips the whole station file.
        TrackInterface startTrack = (TrackInterface)trackMap.get(startTrackName);
        if( startTrack == null )
        {
            System.err.println("StartTrack not found: " + startTrackName );
            return;
        }
        
        InputStream stream = URLResource.getResourceAsStream(fileName);
        BufferedReader input = null;
        try
        {
            // A missing resource gives a null stream, which makes InputStreamReader throw, so the
            // file is reported and skipped.
            InputStreamReader file = new InputStreamReader(stream);
            input = new BufferedReader(file);
        } catch (Exception e)
        {
            System.err.println("File not found: " + fileName);
            return;
        }
        
        String line;
        try (BufferedReader reader = input)
        {
                        
            while( (line=reader.readLine()) != null )
            {
                // Lines of ten characters or fewer and lines containing Beacon are not stations.
                if ( line.length() > 10 && line.indexOf("Beacon") < 0 )
                {
                    
                    String name = getString(line, 1);                    
                    String code = getString(line, 2);
                    String companyCode = getString(line, 3);
                    // The place from field 5 is an offset added to startProgression to give the
                    // station's position on the start track.
                    int place = getInt(line, 5);
                    double requestDistance=80.0;
                    
                    // Example: start 50 plus place 20 gives position 70, below 80, so the request
                    // distance becomes 60 instead of 80.
                    if ( startProgression + place < 80 )
                        requestDistance = startProgression + place - 10.0;
                    
                    new Station(name, code, companyCode 
                                ,startTrack
                                ,startProgression + place
                                ,requestDistance
                                ,25.0
                                ,25.0
                                ,TimeUnit.convert(20.0, TimeUnitInterface.SECOND, devsSimulator)
                                ,"RIGHT"
                                ,devsSimulator
                    );
                }
                
            }
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
        }       
    }
    
    /**
     * @see nl.tudelft.simulation.dsol.ModelInterface#constructModel(nl.tudelft.simulation.dsol.simulators.SimulatorInterface)
     */
    public void constructModel(SimulatorInterface simulator) throws SimRuntimeException, RemoteException
    {
        try
        {
            DEVSSimulatorInterface devsSimulator = (DEVSSimulatorInterface)simulator;
            URL url = null;

            // Both maps are shared by the text parser, the XML parser and the station loader.
            HashMap linkMap = new HashMap();
            HashMap trackMap = new HashMap();

            url = this.getClass().getResource("/Lijn1as2.txt");
            // "SD" and "DS" become part of every link and track name, keeping the two files'
            // entries apart in the shared maps.
            ParseHTMInfraTextFile.parseURL(url, "SD", simulator, linkMap, trackMap);
            url = this.getClass().getResource("/Lijn1as1.txt");
            ParseHTMInfraTextFile.parseURL(url, "DS", simulator, linkMap, trackMap);

            
            // GIS
            
            URL gisURL = this.getClass().getResource("/gis/line1.map.xml");
            new GisRenderable2D(simulator, gisURL);
            
            // InfraFileParser
            
            url = this.getClass().getResource("/line1Infra.xml");
            new OldInfraFileXMLParser(url, OldInfraFileXMLParser.INFRAFILE_SCHEMA, "http://www.simulation.tudelft.nl/traffic", false, devsSimulator, linkMap, trackMap);

            // Load the stations
                
            parseStationsTxt(trackMap,"/line1_stations_DT-SN.txt","arc_DS_1",50.0,devsSimulator);
            // Both station files start 50 along the first track of their direction, one per parsed
            // text file.
            parseStationsTxt(trackMap,"/line1_stations_SN-DT.txt","straight_SD_1",50.0,devsSimulator);
            
        } 
        catch (Exception exception)
        {
           // Wraps any failure, including the ClassCastException from a simulator that is not
           // discrete-event.
           throw new SimRuntimeException(exception);
        }
        return;
    }

}
