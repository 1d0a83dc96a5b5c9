/* Stand-in for the traffic library's tram station (the real library is not available). */
package nl.tudelft.simulation.traffic.station;

import nl.tudelft.simulation.dsol.simulators.DEVSSimulatorInterface;
import nl.tudelft.simulation.traffic.track.TrackInterface;

/** A stop on a track; it registers itself on the track. */
public class Station
{
    private final String name;

    private final double progression;

    /**
     * The stand-in keeps the name and place only; code, company code, request distance, the two lengths, dwell time,
     * side and simulator are accepted as the callers pass them.
     * @param name the name
     * @param track the track the station lies on
     * @param progression the distance from the start of the track
     */
    public Station(final String name, final String code, final String companyCode, final TrackInterface track,
            final double progression, final double requestDistance, final double lengthBefore, final double lengthAfter,
            final double dwellTime, final String side, final DEVSSimulatorInterface simulator)
    {
        this.name = name;
        this.progression = progression;
        track.addStation(this);
    }

    /** @return the distance from the start of the track */
    public double getProgression()
    {
        return this.progression;
    }

    @Override
    public String toString()
    {
        return this.name;
    }
}
