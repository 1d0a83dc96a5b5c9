/* Stand-in for the traffic library's track interface (the real library is not available). */
package nl.tudelft.simulation.traffic.track;

import java.awt.geom.Point2D;
import java.util.List;

import nl.tudelft.simulation.traffic.station.Station;

/** A piece of track from one link to another. */
public interface TrackInterface
{
    /** @return the length along the track */
    double getLength();

    /**
     * @param progression the distance from the start link along the track
     * @return the point at that distance
     */
    Point2D getLocation(double progression);

    /** @param station a station on this track */
    void addStation(Station station);

    /** @return the stations on this track */
    List<Station> getStations();
}
