/*
 * Combines the AOS slave-launch contract with the actor factory contract and narrows the slave
 * class to a reasoner agent class, which AosActorAgent launches for each of its reasoners.
 */
package nl.tudelft.simulation.agents.aos;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.actor.ActorAgentFactory;
import nl.tudelft.simulation.agents.actor.ActorID;
import nl.tudelft.simulation.agents.actor.ActorLogic;

public interface AosActorAgentFactory<A_ID extends ActorID<?>, L extends ActorLogic<?>>
        extends AosAgentFactory<A_ID>, ActorAgentFactory<A_ID, L> {

    /**
     * @param slaveID
     * @return
     * @throws Failure
     * @see nl.tudelft.simulation.agents.aos.AosAgentFactory#getSlaveClass(java.lang.String)
     */
    @Override
    Class<? extends AosReasonerAgent<?, ?, ?>> getSlaveClass(String slaveID) throws Failure;

}
