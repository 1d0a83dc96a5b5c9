package nl.tudelft.simulation.traffic.htm;

import nl.tudelft.simulation.dsol.gui.DSOLApplication;
import nl.tudelft.simulation.language.io.URLResource;

/**
 * Main hook for starting the HTM model.
 */

public class DSOLApplicationHTM extends DSOLApplication
{

    /** Creates the application with the HTM navigation and animation panel settings. */
    public DSOLApplicationHTM()
    {
        super(URLResource.getResource("/navigation.xml"));
        // These settings are stored only after the superclass constructor has returned.
        this.properties.put("dsol-gui.animation.panel.extent", "82100;454800;1400;1000");
        this.properties.put("dsol-gui.animation.panel.size", "1020;680");
    }

    /** @param args not needed */
    public static void main(String[] args)
    {
        // The constructor alone starts the application; no reference is kept.
        new DSOLApplicationHTM();
    }

}
