/* Stand-in for the traffic library's infra file parser (the real library is not available). */
package nl.tudelft.simulation.traffic.file;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import nl.tudelft.simulation.dsol.experiment.TimeUnit;
import nl.tudelft.simulation.dsol.experiment.TimeUnitInterface;
import nl.tudelft.simulation.dsol.simulators.DEVSSimulatorInterface;
import nl.tudelft.simulation.language.io.URLResource;
import nl.tudelft.simulation.traffic.animation.ArcTrackAnimation;
import nl.tudelft.simulation.traffic.animation.StraightTrackAnimation;
import nl.tudelft.simulation.traffic.station.Station;
import nl.tudelft.simulation.traffic.track.ArcTrack;
import nl.tudelft.simulation.traffic.track.SimpleTrackLink;
import nl.tudelft.simulation.traffic.track.StraightTrack;
import nl.tudelft.simulation.traffic.track.TrackInterface;

/**
 * Reads an infra file: in the given namespace, in document order, &lt;link name x y/&gt;, &lt;straight name from
 * to/&gt;, &lt;arc name from to radius/&gt; and &lt;station name code company track progression/&gt;. Links and
 * tracks are looked up by name in the maps, which already may hold some; a track whose name is there is reused. The
 * schema is not checked.
 */
public class OldInfraFileXMLParser
{
    /** the schema of the infra file. */
    public static final URL INFRAFILE_SCHEMA = URLResource.getResource("/blockSystemInfraFile.xsd");

    private static final double RAIL_WIDTH = 1.48;

    /**
     * @param url the infra file
     * @param schema its schema
     * @param namespace the namespace of its elements
     * @param validate whether to validate
     * @param simulator the simulator
     * @throws Exception when the file cannot be read or names an unknown link or track
     */
    public OldInfraFileXMLParser(final URL url, final URL schema, final String namespace, final boolean validate,
            final DEVSSimulatorInterface simulator) throws Exception
    {
        this(url, schema, namespace, validate, simulator, new HashMap(), new HashMap());
    }

    /**
     * @param url the infra file
     * @param schema its schema
     * @param namespace the namespace of its elements
     * @param validate whether to validate
     * @param simulator the simulator
     * @param linkMap the links by name
     * @param trackMap the tracks by name
     * @throws Exception when the file cannot be read or names an unknown link or track
     */
    @SuppressWarnings("unchecked")
    public OldInfraFileXMLParser(final URL url, final URL schema, final String namespace, final boolean validate,
            final DEVSSimulatorInterface simulator, final HashMap linkMap, final HashMap trackMap) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element root;
        try (InputStream stream = url.openStream())
        {
            root = factory.newDocumentBuilder().parse(stream).getDocumentElement();
        }
        NodeList nodes = root.getElementsByTagNameNS(namespace, "*");
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Element e = (Element) nodes.item(i);
            String name = e.getAttribute("name");
            switch (e.getLocalName())
            {
                case "link":
                    linkMap.put(name, new SimpleTrackLink(name, number(e, "x"), number(e, "y"), 0.0));
                    break;
                case "straight":
                    if (!trackMap.containsKey(name))
                    {
                        TrackInterface track =
                                new StraightTrack(name, link(linkMap, e, "from"), link(linkMap, e, "to"));
                        new StraightTrackAnimation(track, simulator, RAIL_WIDTH);
                        trackMap.put(name, track);
                    }
                    break;
                case "arc":
                    if (!trackMap.containsKey(name))
                    {
                        ArcTrack track = new ArcTrack(name, link(linkMap, e, "from"), link(linkMap, e, "to"),
                                number(e, "radius"));
                        new ArcTrackAnimation(track, simulator, RAIL_WIDTH);
                        trackMap.put(name, track);
                    }
                    break;
                case "station":
                    new Station(name, e.getAttribute("code"), e.getAttribute("company"),
                            (TrackInterface) find(trackMap, e.getAttribute("track")), number(e, "progression"), 80.0,
                            25.0, 25.0, TimeUnit.convert(20.0, TimeUnitInterface.SECOND, simulator), "RIGHT",
                            simulator);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown element " + e.getTagName() + " in " + url);
            }
        }
    }

    private static double number(final Element element, final String attribute)
    {
        return Double.parseDouble(element.getAttribute(attribute));
    }

    private static SimpleTrackLink link(final HashMap linkMap, final Element element, final String attribute)
    {
        return (SimpleTrackLink) find(linkMap, element.getAttribute(attribute));
    }

    private static Object find(final HashMap map, final String name)
    {
        Object found = map.get(name);
        if (found == null)
        {
            throw new IllegalArgumentException("Unknown link or track: " + name);
        }
        return found;
    }
}
