/* Stand-in for the simulation library's 2D animation object (the real library is not available). */
package nl.tudelft.simulation.dsol.animation.D2;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import nl.tudelft.simulation.dsol.simulators.SimulatorInterface;

/** Something drawn in the animation panel of its simulator; without a simulator it is drawn nowhere. */
public abstract class Renderable2D
{
    private static final Map<SimulatorInterface, List<Renderable2D>> RENDERABLES =
            Collections.synchronizedMap(new WeakHashMap<SimulatorInterface, List<Renderable2D>>());

    private final Object source;

    /**
     * @param source the object drawn
     * @param simulator the simulator whose panel draws it, or null
     */
    protected Renderable2D(final Object source, final SimulatorInterface simulator)
    {
        this.source = source;
        if (simulator != null)
        {
            RENDERABLES.computeIfAbsent(simulator, s -> new CopyOnWriteArrayList<Renderable2D>()).add(this);
        }
    }

    /** @return the object drawn */
    public Object getSource()
    {
        return this.source;
    }

    /**
     * @param simulator the simulator
     * @return what is drawn for the simulator, in order of creation
     */
    public static List<Renderable2D> getRenderables(final SimulatorInterface simulator)
    {
        return RENDERABLES.getOrDefault(simulator, Collections.<Renderable2D>emptyList());
    }

    /**
     * draws the object.
     * @param graphics the screen graphics
     * @param world the transform from world coordinates to the screen
     */
    public abstract void paint(Graphics2D graphics, AffineTransform world);
}
