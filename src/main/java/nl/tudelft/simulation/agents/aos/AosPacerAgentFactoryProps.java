/*
 * Factory properties for a pacer, whose slaves are the actor agents of its MAS. Both slave lookups
 * pass the slave ID straight to the subclass's default actor class path and class, and the actor
 * class getter narrows the inherited type to AOS actor agents.
 */
package nl.tudelft.simulation.agents.aos;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.pacer.PacerAgentFactoryProps;
import nl.tudelft.simulation.agents.pacer.PacerID;

public abstract class AosPacerAgentFactoryProps extends PacerAgentFactoryProps implements AosAgentFactory<PacerID> {

    private static final long serialVersionUID = 1L;

    public AosPacerAgentFactoryProps(String agentID) {
        super(agentID);
    }

    @Override
    public Class<? extends AosActorAgent<?, ?, ?>> getActorAgentClass(String actorID) {
        return super.getActorAgentClass(actorID);
    }

    @Override
    public String[] getSlaveClassPath(String slaveID) throws Failure {
        // The slave ID is used as the actor ID, so unknown IDs behave as the subclass's default
        // lookups do.
        return getDefaultActorAgentClassPath(slaveID);
    }

    @Override
    public Class<? extends AosActorAgent<?, ?, ?>> getSlaveClass(String slaveID) throws Failure {
        return getDefaultActorAgentClass(slaveID);
    }

    protected abstract Class<? extends AosActorAgent<?, ?, ?>> getDefaultActorAgentClass(String slaveID);

    protected abstract String[] getDefaultActorAgentClassPath(String slaveID);

}
