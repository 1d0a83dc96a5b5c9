/* Stand-in for the simulation library's replication (the real library is not available). */
package nl.tudelft.simulation.dsol.experiment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;

import nl.tudelft.simulation.jstats.streams.StreamInterface;

/** One run of an experiment's treatment, with its random streams. */
public class Replication implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final transient Experiment experiment;

    private final Treatment treatment;

    private String description;

    private Map<String, StreamInterface> streams = new HashMap<String, StreamInterface>();

    /**
     * @param context the naming context, whose name describes the replication
     * @param experiment the experiment
     */
    public Replication(final Context context, final Experiment experiment)
    {
        this.experiment = experiment;
        this.treatment = experiment.getTreatment();
        try
        {
            this.description = context == null ? null : context.getNameInNamespace();
        }
        catch (NamingException exception)
        {
            this.description = null;
        }
    }

    public Experiment getExperiment()
    {
        return this.experiment;
    }

    public Treatment getTreatment()
    {
        return this.treatment;
    }

    public String getDescription()
    {
        return this.description;
    }

    public void setDescription(final String description)
    {
        this.description = description;
    }

    public void setStreams(final Map<String, StreamInterface> streams)
    {
        this.streams = streams;
    }

    public Map<String, StreamInterface> getStreams()
    {
        return this.streams;
    }
}
