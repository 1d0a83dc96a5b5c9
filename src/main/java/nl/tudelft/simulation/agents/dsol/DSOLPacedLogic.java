/*
 * Paced actor logic that sets up its DSOL simulator lazily on the first execution grant and then
 * hands grant handling to the inherited paced behaviour.
 */
package nl.tudelft.simulation.agents.dsol;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.actor.paced.PacedLogic;
import nl.tudelft.simulation.agents.pacer.ExecutionGrant;
import nl.tudelft.simulation.dsol.experiment.Replication;

public class DSOLPacedLogic extends PacedLogic<DSOLPacedDEVSSimulator>
{
    /**
     * [long] Explicitly versioned for {@link Serializable}
     */
    private static final long serialVersionUID = 1L;

    private boolean initialized = false;

    /**
     * @param owner the owning Agent
     * @throws Failure
     */
    public DSOLPacedLogic(DSOLPacedDEVSAgent<?, ?> owner) throws Failure
    {
        super(owner);
        initialized = false;
    }

    @Override
    public DSOLPacedDEVSAgent<?, ?> getOwner()
    {
        return (DSOLPacedDEVSAgent<?, ?>) super.getOwner();
    }

    @Override
    public synchronized void handleExecutionGrant(ExecutionGrant executionGrant)
    {
        // Setup runs until it succeeds: a failure is logged, the flag stays false and the next
        // grant retries, while the inherited handling runs either way.
        if (!initialized)
        {
            try
            {
                // The grant time is truncated to a whole number, so a grant at 12.7 starts the
                // treatment at 12.
                long startTime = executionGrant.getGrantTime().getValue().longValue();
                DSOLActorSimulatorFactory simFactory =
                                this.getOwner().getFactory().constructActorSimulatorFactory(this);
                Replication replication = simFactory.getReplication(this, startTime);
                // The factory is cleaned up right after the replication is built, before the
                // simulator is initialised with it.
                simFactory.cleanUp();
                this.getSimulator().initialize(replication);
                initialized = true;
            }
            catch (Exception e)
            {
                log("Problem initializing experiment", e);
            }
        }
        super.handleExecutionGrant(executionGrant);
    }

}
