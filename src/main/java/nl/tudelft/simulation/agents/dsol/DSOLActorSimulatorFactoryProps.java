/*
 * Supplies the DSOL wiring for one actor: a simulator built from the logic, a per-agent random
 * generator, and a full Experiment, Treatment and Replication chain registered in a naming
 * context. Every configuration getter returns a fixed value or an inherited constant, so a
 * subclass changes behaviour by overriding those getters, which buildRNG and getReplication read
 * on each call. getReplication needs the logic's simulator to exist already, since both the naming
 * context path and the experiment's simulator come from it.
 */
package nl.tudelft.simulation.agents.dsol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Handler;
import java.util.logging.Level;

import javax.naming.Context;
import javax.naming.NamingException;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.actor.ActorLogic;
import nl.tudelft.simulation.agents.factory.props.FactoryPropertiesMap;
import nl.tudelft.simulation.agents.random.RandomNumberGenerator;
import nl.tudelft.simulation.agents.util.Util;
import nl.tudelft.simulation.dsol.experiment.Experiment;
import nl.tudelft.simulation.dsol.experiment.Replication;
import nl.tudelft.simulation.dsol.experiment.TimeUnitInterface;
import nl.tudelft.simulation.dsol.experiment.Treatment;
import nl.tudelft.simulation.naming.InitialEventContext;

/**
 * Implementation of the DSOLActorSimulatorFactory based on FactoryPropertiesMap.
 *
 */
public class DSOLActorSimulatorFactoryProps extends FactoryPropertiesMap implements DSOLActorSimulatorFactory
{
    /**
     * [long] Explicitly versioned for {@link Serializable}
     */
    private static final long serialVersionUID = 1L;

    @Override
    public DSOLActorDEVSSimulator buildSimulator(final ActorLogic<?> logic) throws Failure
    {
        // The logic is passed as the only constructor argument, so the configured simulator class
        // must accept an ActorLogic.
        return (DSOLActorDEVSSimulator) Util.instantiate(getSimulatorClass(), new Object[] { logic });
    }

    public RandomNumberGenerator buildRNG(final ActorLogic<?> logic) throws Failure
    {
        final String streamID = DSOLStreamWrapper.DEFAULT_STREAM_ID;

        // The seed is the configured default-stream seed plus the hash of the owner's agent name,
        // so agents with different names usually get different sequences; for a stream seed of 42
        // and a name hashing to 7, the generator is built with 49.
        final RandomNumberGenerator rng = (RandomNumberGenerator) Util.instantiate(getReplicationStreamClass(streamID),
                        new Object[] { getReplicationStreamRandomSeed(streamID)
                                        + logic.getOwner().getAgentName().hashCode() });

        // A null result is only logged; the caller still receives null.
        if (rng == null)
        {
            log(Level.SEVERE, "RNG not instantiated!");
        }
        return rng;
    }

    @Override
    public Class<? extends DSOLActorDEVSSimulator> getSimulatorClass() throws Failure
    {
        return DEFAULT_SIMULATOR_CLASS;
    }

    @Override
    public Replication getReplication(final ActorLogic<? extends DSOLActorSimulator> logic, final long initialGrant)
                    throws Failure
    {
        // The experiment context is named after the simulator's local context name and the
        // replication context is created beneath it; both must exist before the Experiment and
        // Replication that take them are built.
        Context expContext;
        Context replContext;
        try
        {
            InitialEventContext initContext = new InitialEventContext();
            expContext = initContext.createSubcontext(logic.getSimulator().getLocalContextName());
            replContext = expContext.createSubcontext("/replication");
        }
        catch (NamingException e)
        {
            // Any naming error surfaces as a Failure with a fixed message.
            throw new Failure("Problem initializing experiment context");
        }
        Experiment experiment = new Experiment(expContext);
        experiment.setAnalyst(getExperimentAnalyst());
        experiment.setDescription(getExperimentDescription());
        // The model wraps the same logic, so DSOL model calls delegate back to the actor's own
        // model.
        experiment.setModel(new DSOLModelWrapper(logic));
        experiment.setSimulator(logic.getSimulator());

        // Set up the treatment
        Treatment treatment = new Treatment(experiment);
        treatment.setTimeUnit(getTreatmentTimeUnit());
        // The start time comes from the caller's initial grant, not from getTreatmentStartTime, so
        // the treatment begins where the first grant allows execution.
        treatment.setStartTime(initialGrant);
        treatment.setWarmupPeriod(getTreatmentWarmupPeriod());
        treatment.setRunLength(getTreatmentRunLength());
        experiment.setTreatment(treatment);

        // Set up the replication
        Replication replication = new Replication(replContext, experiment);
        replication.setStreams(new HashMap<>());
        // One stream is added per configured ID; unlike buildRNG, these streams use the plain
        // configured seed with no agent-name offset.
        for (String streamID : getReplicationStreamIDs())
        {
            replication.getStreams().put(streamID, new DSOLStreamWrapper(
                            (RandomNumberGenerator) Util.instantiate(getReplicationStreamClass(streamID),
                                            new Object[] { getReplicationStreamRandomSeed(streamID) })));
        }
        // A fresh list replaces any earlier one, which leaves this replication as the experiment's
        // only entry.
        experiment.setReplications(new ArrayList<Replication>());
        experiment.getReplications().add(replication);
        return replication;
    }

    /** {@inheritDoc} */
    @Override
    public String getExperimentAnalyst() throws Failure
    {
        return "Example Analysis Group";
    }

    /** {@inheritDoc} */
    @Override
    public String getExperimentDescription() throws Failure
    {
        return DEFAULT_EXPERIMENT_DESCRIPTION;
    }

    /** {@inheritDoc} */
    @Override
    public TimeUnitInterface getTreatmentTimeUnit() throws Failure
    {
        return DEFAULT_TREATMENT_TIMEUNIT;
    }

    /** {@inheritDoc} */
    @Override
    public long getTreatmentStartTime()
    {
        return DEFAULT_TREATMENT_STARTTIME;
    }

    /** {@inheritDoc} */
    @Override
    public double getTreatmentWarmupPeriod() throws Failure
    {
        return DEFAULT_TREATMENT_WARMUPPERIOD;
    }

    /** {@inheritDoc} */
    @Override
    public double getTreatmentRunLength() throws Failure
    {
        // Double.MAX_VALUE makes the run length effectively unbounded.
        return Double.MAX_VALUE;
    }

    /** {@inheritDoc} */
    @Override
    public String[] getReplicationStreamIDs() throws Failure
    {
        return new String[] { DSOLStreamWrapper.DEFAULT_STREAM_ID };
    }

    /** {@inheritDoc} */
    @Override
    public long getReplicationStreamRandomSeed(final String streamID) throws Failure
    {
        return DEFAULT_STREAM_SEED;
    }

    /** {@inheritDoc} */
    @Override
    public Class<? extends RandomNumberGenerator> getReplicationStreamClass(final String streamID) throws Failure
    {
        return DEFAULT_STREAM_CLASS;
    }

    /** {@inheritDoc} */
    @Override
    public Class<? extends Handler> getLogRecordHandlerClass()
    {
        return DEFAULT_LOG_HANDLER_CLASS;
    }
}
