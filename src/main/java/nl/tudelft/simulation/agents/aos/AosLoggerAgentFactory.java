/*
 * Factory properties for the logger agent. The logger has no slaves, so both slave lookups throw a
 * Failure whatever ID they are given.
 */
package nl.tudelft.simulation.agents.aos;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.logger.LoggerAgentFactoryProps;
import nl.tudelft.simulation.agents.logger.LoggerID;

public class AosLoggerAgentFactory extends LoggerAgentFactoryProps implements AosAgentFactory<LoggerID> {

    private static final long serialVersionUID = 1L;

    public AosLoggerAgentFactory(String agentName) {
        super(agentName);
    }

    @Override
    public String[] getSlaveClassPath(String slaveID) throws Failure {
        // Any request to the logger factory for a slave class path ends in this Failure.
        throw new Failure("No slaves available for the logger agent");
    }

    /**
     * @param slaveID
     * @return
     * @throws Failure
     * @see nl.tudelft.simulation.agents.aos.AosAgentFactory#getSlaveClass(java.lang.String)
     */
    @Override
    public Class<? extends AosAgent<?, ?>> getSlaveClass(String slaveID) throws Failure {
        throw new Failure("No slaves available for the logger agent");
    }

}
