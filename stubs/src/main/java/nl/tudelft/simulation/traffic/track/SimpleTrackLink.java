/* Stand-in for the traffic library's track link (the real library is not available). */
package nl.tudelft.simulation.traffic.track;

import java.awt.geom.Point2D;

/** A named point where tracks meet. */
public class SimpleTrackLink
{
    private final Point2D location;

    /**
     * @param name the name, used by the callers' maps
     * @param x the x coordinate
     * @param y the y coordinate
     * @param z the height, not used in the plane
     */
    public SimpleTrackLink(final String name, final double x, final double y, final double z)
    {
        this.location = new Point2D.Double(x, y);
    }

    /** @return the point of the link */
    public Point2D getLocation()
    {
        return this.location;
    }
}
