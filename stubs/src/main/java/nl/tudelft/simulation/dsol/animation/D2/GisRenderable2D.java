/* Stand-in for the simulation library's GIS map animation (the real library is not available). */
package nl.tudelft.simulation.dsol.animation.D2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import nl.tudelft.simulation.dsol.simulators.SimulatorInterface;

/**
 * A map read from a file &lt;map&gt; of &lt;shape color="#rrggbb" filled="true|false" points="x,y x,y ..."/&gt;
 * in world coordinates; a filled shape is a closed polygon, any other a line.
 */
public class GisRenderable2D extends Renderable2D
{
    private final List<Part> parts = new ArrayList<Part>();

    /**
     * @param simulator the simulator whose panel draws the map
     * @param mapFile the map file
     * @throws Exception when the file cannot be read
     */
    public GisRenderable2D(final SimulatorInterface simulator, final URL mapFile) throws Exception
    {
        super(mapFile, simulator);
        Element root;
        try (InputStream stream = mapFile.openStream())
        {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
        }
        NodeList nodes = root.getElementsByTagName("shape");
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Element element = (Element) nodes.item(i);
            boolean fill = Boolean.parseBoolean(element.getAttribute("filled"));
            Path2D path = new Path2D.Double();
            for (String point : element.getAttribute("points").trim().split("\\s+"))
            {
                String[] xy = point.split(",");
                double x = Double.parseDouble(xy[0]);
                double y = Double.parseDouble(xy[1]);
                if (path.getCurrentPoint() == null)
                {
                    path.moveTo(x, y);
                }
                else
                {
                    path.lineTo(x, y);
                }
            }
            if (fill)
            {
                path.closePath();
            }
            this.parts.add(new Part(path, Color.decode(element.getAttribute("color")), fill));
        }
    }

    @Override
    public void paint(final Graphics2D graphics, final AffineTransform world)
    {
        graphics.setStroke(new BasicStroke(2.0f));
        for (Part part : this.parts)
        {
            Shape shape = world.createTransformedShape(part.shape());
            graphics.setColor(part.color());
            if (part.filled())
            {
                graphics.fill(shape);
            }
            else
            {
                graphics.draw(shape);
            }
        }
    }

    /** one shape of the map. */
    private record Part(Shape shape, Color color, boolean filled)
    {
    }
}
