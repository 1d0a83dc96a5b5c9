/*
 * Builds three tram models, each on a fresh simulator, and reduces what each model registered for
 * drawing to a sorted map from track name to station count, with "map" counting map renderables.
 * The TreeMap keeps keys in alphabetical order, so whole maps can be compared as text.
 */
package nl.tudelft.simulation.traffic.htm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import nl.tudelft.simulation.dsol.ModelInterface;
import nl.tudelft.simulation.dsol.animation.D2.GisRenderable2D;
import nl.tudelft.simulation.dsol.animation.D2.Renderable2D;
import nl.tudelft.simulation.dsol.simulators.DEVSSimulator;
import nl.tudelft.simulation.traffic.track.TrackInterface;

class HTMModelsTest
{
    /** builds the model and gives, per track drawn, its number of stations; "map" counts the maps. */
    private static Map<String, Integer> build(final ModelInterface model) throws Exception
    {
        // Renderables are kept per simulator, so a new simulator keeps one model's tracks out of
        // another's count.
        DEVSSimulator simulator = new DEVSSimulator();
        model.constructModel(simulator);
        Map<String, Integer> built = new TreeMap<String, Integer>();
        for (Renderable2D renderable : Renderable2D.getRenderables(simulator))
        {
            if (renderable instanceof GisRenderable2D)
            {
                built.merge("map", 1, Integer::sum);
            }
            else
            {
                // Every renderable that is not a map must draw a track, or the cast throws
                // ClassCastException.
                TrackInterface track = (TrackInterface) renderable.getSource();
                // Tracks whose toString values are equal overwrite each other, so each drawn track
                // needs its own name.
                built.put(track.toString(), track.getStations().size());
            }
        }
        return built;
    }

    @Test
    void modelsBuildTracksStationsAndMap() throws Exception
    {
        Map<String, Integer> line1 = build(new ModelLine1());
        // Nineteen entries in all, one of them the map.
        assertEquals(1 + 8 + 8 + 2, line1.size());
        assertEquals(1, line1.get("map"));
        assertEquals(3, line1.get("arc_DS_1"));
        assertEquals(2, line1.get("straight_SD_1"));
        assertEquals(0, line1.get("straight_east_end"));
        // In alphabetical order "arc_B_2" comes before "map", which comes before the straights.
        assertEquals("{arc_B_2=0, map=1, straight_B_1=1, straight_B_3=1}", build(new BeatrixModel()).toString());
        assertEquals("{arc_K_2=0, map=1, straight_K_1=2, straight_K_3=1}", build(new BlockSystemModel()).toString());
    }
}
