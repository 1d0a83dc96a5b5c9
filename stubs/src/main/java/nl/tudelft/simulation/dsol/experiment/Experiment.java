/* Stand-in for the simulation library's experiment (the real library is not available). */
package nl.tudelft.simulation.dsol.experiment;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.naming.Context;

import nl.tudelft.simulation.dsol.ModelInterface;
import nl.tudelft.simulation.dsol.SimRuntimeException;
import nl.tudelft.simulation.dsol.simulators.SimulatorInterface;

/** An experiment: a model, a simulator, a treatment and its replications. */
public class Experiment
{
    private Context context;

    private String analyst;

    private String description;

    private ModelInterface model;

    private SimulatorInterface simulator;

    private Treatment treatment;

    private List<Replication> replications = new ArrayList<Replication>();

    /** an experiment without naming context. */
    public Experiment()
    {
        this(null);
    }

    /** @param context the naming context */
    public Experiment(final Context context)
    {
        this.context = context;
    }

    public void setAnalyst(final String analyst)
    {
        this.analyst = analyst;
    }

    public void setDescription(final String description)
    {
        this.description = description;
    }

    public void setModel(final ModelInterface model)
    {
        this.model = model;
    }

    public ModelInterface getModel()
    {
        return this.model;
    }

    public void setSimulator(final SimulatorInterface simulator)
    {
        this.simulator = simulator;
    }

    public SimulatorInterface getSimulator()
    {
        return this.simulator;
    }

    public void setTreatment(final Treatment treatment)
    {
        this.treatment = treatment;
    }

    public Treatment getTreatment()
    {
        return this.treatment;
    }

    public void setReplications(final List<Replication> replications)
    {
        this.replications = replications;
    }

    public List<Replication> getReplications()
    {
        return this.replications;
    }

    /**
     * runs each replication: the simulator is initialized with it, the model built on it, and the simulator started.
     * @throws SimRuntimeException when the simulator refuses
     * @throws RemoteException on network failure
     */
    public void start() throws SimRuntimeException, RemoteException
    {
        for (Replication replication : this.replications)
        {
            this.simulator.initialize(replication);
            this.model.constructModel(this.simulator);
            this.simulator.start();
        }
    }

    @Override
    public String toString()
    {
        return "Experiment[" + this.description + ", " + this.analyst + ", " + this.context + "]";
    }
}
