/* Stand-in for the simulation library's experiment file parser (the real library is not available). */
package nl.tudelft.simulation.xml.dsol;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import nl.tudelft.simulation.dsol.experiment.Experiment;
import nl.tudelft.simulation.dsol.experiment.Replication;
import nl.tudelft.simulation.dsol.experiment.TimeUnit;
import nl.tudelft.simulation.dsol.experiment.Treatment;

/**
 * Reads an experiment file: &lt;experiment&gt; with &lt;description&gt;, &lt;analyst&gt;, one &lt;treatment&gt;
 * (&lt;timeUnit&gt;, &lt;startTime&gt;, &lt;warmupPeriod&gt;, &lt;runLength&gt;) and its &lt;replication
 * description="..."/&gt; elements. Model and simulator are set by the caller.
 */
public final class ExperimentParser
{
    private ExperimentParser()
    {
        // utility class
    }

    /**
     * @param url the experiment file
     * @return the experiment
     * @throws Exception when the file cannot be read
     */
    public static Experiment parseExperiment(final URL url) throws Exception
    {
        Element root;
        try (InputStream stream = url.openStream())
        {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
        }
        Experiment experiment = new Experiment();
        experiment.setDescription(text(root, "description", null));
        experiment.setAnalyst(text(root, "analyst", null));
        Element treatmentElement = (Element) root.getElementsByTagName("treatment").item(0);
        Treatment treatment = new Treatment(experiment);
        treatment.setTimeUnit(TimeUnit.valueOf(text(treatmentElement, "timeUnit", "UNIT")));
        treatment.setStartTime(Double.parseDouble(text(treatmentElement, "startTime", "0")));
        treatment.setWarmupPeriod(Double.parseDouble(text(treatmentElement, "warmupPeriod", "0")));
        treatment.setRunLength(Double.parseDouble(text(treatmentElement, "runLength", "0")));
        experiment.setTreatment(treatment);
        NodeList replications = root.getElementsByTagName("replication");
        for (int i = 0; i < replications.getLength(); i++)
        {
            Replication replication = new Replication(null, experiment);
            replication.setDescription(((Element) replications.item(i)).getAttribute("description"));
            experiment.getReplications().add(replication);
        }
        return experiment;
    }

    private static String text(final Element parent, final String tag, final String otherwise)
    {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? otherwise : nodes.item(0).getTextContent().trim();
    }
}
