/* Stand-in for the traffic library's common track part (the real library is not available). */
package nl.tudelft.simulation.traffic.track;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nl.tudelft.simulation.traffic.station.Station;

/** The name, links and stations of a track. */
public abstract class AbstractTrack implements TrackInterface
{
    private final String name;

    protected final SimpleTrackLink start;

    protected final SimpleTrackLink end;

    private final List<Station> stations = new CopyOnWriteArrayList<Station>();

    /**
     * @param name the name
     * @param start the start link
     * @param end the end link
     */
    protected AbstractTrack(final String name, final SimpleTrackLink start, final SimpleTrackLink end)
    {
        this.name = name;
        this.start = start;
        this.end = end;
    }

    @Override
    public void addStation(final Station station)
    {
        this.stations.add(station);
    }

    @Override
    public List<Station> getStations()
    {
        return this.stations;
    }

    @Override
    public String toString()
    {
        return this.name;
    }
}
