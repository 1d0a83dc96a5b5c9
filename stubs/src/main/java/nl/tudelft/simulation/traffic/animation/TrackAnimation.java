/* Stand-in for the traffic library's common track drawing (the real library is not available). */
package nl.tudelft.simulation.traffic.animation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

import nl.tudelft.simulation.dsol.animation.D2.Renderable2D;
import nl.tudelft.simulation.dsol.simulators.SimulatorInterface;
import nl.tudelft.simulation.traffic.station.Station;
import nl.tudelft.simulation.traffic.track.TrackInterface;

/** Draws a track as a line through points along it, and its stations as named dots. */
public abstract class TrackAnimation extends Renderable2D
{
    private final TrackInterface track;

    private final double railWidth;

    private final int segments;

    /**
     * @param track the track
     * @param simulator the simulator whose panel draws it, or null
     * @param railWidth the width of the track in world units
     * @param segments the number of line pieces drawn
     */
    protected TrackAnimation(final TrackInterface track, final SimulatorInterface simulator, final double railWidth,
            final int segments)
    {
        super(track, simulator);
        this.track = track;
        this.railWidth = railWidth;
        this.segments = segments;
    }

    @Override
    public void paint(final Graphics2D graphics, final AffineTransform world)
    {
        Path2D path = new Path2D.Double();
        for (int i = 0; i <= this.segments; i++)
        {
            Point2D p = this.track.getLocation(this.track.getLength() * i / this.segments);
            if (i == 0)
            {
                path.moveTo(p.getX(), p.getY());
            }
            else
            {
                path.lineTo(p.getX(), p.getY());
            }
        }
        graphics.setColor(Color.DARK_GRAY);
        graphics.setStroke(new BasicStroke((float) Math.max(1.5, this.railWidth * world.getScaleX())));
        graphics.draw(world.createTransformedShape(path));
        graphics.setColor(Color.RED);
        for (Station station : this.track.getStations())
        {
            Point2D p = world.transform(this.track.getLocation(station.getProgression()), null);
            graphics.fillOval((int) p.getX() - 4, (int) p.getY() - 4, 8, 8);
            graphics.drawString(station.toString(), (int) p.getX() + 6, (int) p.getY() - 6);
        }
    }
}
