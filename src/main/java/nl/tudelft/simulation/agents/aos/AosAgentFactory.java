/*
 * Supplies, for each slave ID, the class path and agent class that a parent AOS agent needs to
 * launch that slave.
 */
package nl.tudelft.simulation.agents.aos;

import nl.tudelft.simulation.agents.AgentFactory;
import nl.tudelft.simulation.agents.AgentID;
import nl.tudelft.simulation.agents.Failure;

public interface AosAgentFactory<A_ID extends AgentID<?>> extends AgentFactory<A_ID> {

    public String[] getSlaveClassPath(String slaveID) throws Failure;

    public Class<? extends AosAgent<?, ?>> getSlaveClass(String slaveID) throws Failure;

}
