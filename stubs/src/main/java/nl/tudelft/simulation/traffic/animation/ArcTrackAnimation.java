/* Stand-in for the traffic library's arc track drawing (the real library is not available). */
package nl.tudelft.simulation.traffic.animation;

import nl.tudelft.simulation.dsol.simulators.SimulatorInterface;
import nl.tudelft.simulation.traffic.track.ArcTrack;

/** Draws an arc track. */
public class ArcTrackAnimation extends TrackAnimation
{
    /**
     * @param track the track
     * @param simulator the simulator whose panel draws it, or null
     * @param railWidth the width of the track in world units
     */
    public ArcTrackAnimation(final ArcTrack track, final SimulatorInterface simulator, final double railWidth)
    {
        super(track, simulator, railWidth, 32);
    }
}
