/* Stand-in for the traffic library's straight track drawing (the real library is not available). */
package nl.tudelft.simulation.traffic.animation;

import nl.tudelft.simulation.dsol.simulators.SimulatorInterface;
import nl.tudelft.simulation.traffic.track.TrackInterface;

/** Draws a straight track. */
public class StraightTrackAnimation extends TrackAnimation
{
    /**
     * @param track the track
     * @param simulator the simulator whose panel draws it, or null
     * @param railWidth the width of the track in world units
     */
    public StraightTrackAnimation(final TrackInterface track, final SimulatorInterface simulator,
            final double railWidth)
    {
        super(track, simulator, railWidth, 1);
    }
}
