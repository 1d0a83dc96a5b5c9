/* Stand-in for the traffic library's straight track (the real library is not available). */
package nl.tudelft.simulation.traffic.track;

import java.awt.geom.Point2D;

/** A straight track between two links. */
public class StraightTrack extends AbstractTrack
{
    /**
     * @param name the name
     * @param start the start link
     * @param end the end link
     */
    public StraightTrack(final String name, final SimpleTrackLink start, final SimpleTrackLink end)
    {
        super(name, start, end);
    }

    @Override
    public double getLength()
    {
        return this.start.getLocation().distance(this.end.getLocation());
    }

    @Override
    public Point2D getLocation(final double progression)
    {
        Point2D a = this.start.getLocation();
        Point2D b = this.end.getLocation();
        double f = progression / getLength();
        return new Point2D.Double(a.getX() + f * (b.getX() - a.getX()), a.getY() + f * (b.getY() - a.getY()));
    }
}
