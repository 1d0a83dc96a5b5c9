/* Stand-in for the traffic library's arc track (the real library is not available). */
package nl.tudelft.simulation.traffic.track;

import java.awt.geom.Point2D;

/**
 * The shorter circle arc between two links. A positive radius turns left (counter-clockwise) from start to end, a
 * negative one turns right.
 */
public class ArcTrack extends AbstractTrack
{
    private final double radius;

    private final Point2D center;

    /**
     * @param name the name
     * @param start the start link
     * @param end the end link
     * @param radius the signed radius
     * @throws IllegalArgumentException when the radius is shorter than half the distance between the links
     */
    public ArcTrack(final String name, final SimpleTrackLink start, final SimpleTrackLink end, final double radius)
    {
        super(name, start, end);
        Point2D a = start.getLocation();
        Point2D b = end.getLocation();
        double chord = a.distance(b);
        if (chord == 0.0 || chord > 2.0 * Math.abs(radius))
        {
            throw new IllegalArgumentException(name + ": radius " + radius + " does not fit chord " + chord);
        }
        this.radius = radius;
        double h = Math.signum(radius) * Math.sqrt(radius * radius - chord * chord / 4.0) / chord;
        this.center = new Point2D.Double((a.getX() + b.getX()) / 2.0 - h * (b.getY() - a.getY()),
                (a.getY() + b.getY()) / 2.0 + h * (b.getX() - a.getX()));
    }

    @Override
    public double getLength()
    {
        double r = Math.abs(this.radius);
        double chord = this.start.getLocation().distance(this.end.getLocation());
        return 2.0 * r * Math.asin(Math.min(1.0, chord / (2.0 * r)));
    }

    @Override
    public Point2D getLocation(final double progression)
    {
        Point2D a = this.start.getLocation();
        double angle =
                Math.atan2(a.getY() - this.center.getY(), a.getX() - this.center.getX()) + progression / this.radius;
        double r = Math.abs(this.radius);
        return new Point2D.Double(this.center.getX() + r * Math.cos(angle), this.center.getY() + r * Math.sin(angle));
    }
}
