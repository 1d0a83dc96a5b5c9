/*
 * Runs the port model from the console by loading experiment settings from the experiment.xml
 * resource and attaching a new PortModel and a discrete-event simulator.
 */
package nl.melvatra.port;

import java.util.logging.Level;

import nl.tudelft.simulation.dsol.experiment.Experiment;
import nl.tudelft.simulation.dsol.simulators.DEVSSimulator;
import nl.tudelft.simulation.language.io.URLResource;
import nl.tudelft.simulation.logger.Logger;
import nl.tudelft.simulation.xml.dsol.ExperimentParser;

public class ConsoleRunner {
    public static void main(final String[] args) throws Exception {
        // Only severe log messages are shown, so the console holds mainly the boat's printed
        // times.
        Logger.setLogLevel(Level.SEVERE);
        Experiment experiment = ExperimentParser.parseExperiment(URLResource.getResource("/experiment.xml"));
        experiment.setModel(new PortModel());
        DEVSSimulator simulator = new DEVSSimulator();
        experiment.setSimulator(simulator);
        // Model and simulator must both be set before starting.
        experiment.start();
    }

}
