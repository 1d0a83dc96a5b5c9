/*
 * Supplies the supply-chain launcher's defaults for its infrastructure slaves. The logger and
 * pacer agent classes are defined here, and one jar list is shared by every slave. getSlaveClass
 * resolves only the slave IDs "LOGGER" and "PACER", using the superclass's logger and pacer class
 * getters, and throws a Failure for any other ID.
 */
package nl.tudelft.simulation.agents.supplychain.aos;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.aos.AosAgent;
import nl.tudelft.simulation.agents.aos.AosLauncherAgentFactoryProps;

public class AosSCLauncherAgentFactoryProps extends AosLauncherAgentFactoryProps
{
    private static final long serialVersionUID = 1L;

    /** Default value for the infrastructure agent class path. */
    public static String[] DEFAULT_INFRA_CLASS_PATH = new String[] { "common-1.0.jar", "messaging-aos-1.0.jar" };

    /** Default value for the logger agent class. */
    private static final Class<? extends AosSCLoggerAgent> DEFAULT_LOGGER_AGENT_CLASS = AosSCLoggerAgent.class;

    /** Default value for the pacer agent class. */
    private static final Class<? extends AosSCPacerAgent> DEFAULT_PACER_AGENT_CLASS = AosSCPacerAgent.class;

    public AosSCLauncherAgentFactoryProps(String agentName)
    {
        super(agentName);
    }

    protected String[] getDefaultInfraAgentClassPath(String agentID)
    {
        return AosSCLauncherAgentFactoryProps.DEFAULT_INFRA_CLASS_PATH;
    }

    protected Class<? extends AosSCLoggerAgent> getDefaultLoggerAgentClass()
    {
        return AosSCLauncherAgentFactoryProps.DEFAULT_LOGGER_AGENT_CLASS;
    }

    protected Class<? extends AosSCPacerAgent> getDefaultPacerAgentClass()
    {
        return AosSCLauncherAgentFactoryProps.DEFAULT_PACER_AGENT_CLASS;
    }

    /**
     * Every slave ID, known or not, gets the same default jar list, and this method never throws.
     */
    public String[] getSlaveClassPath(String slaveID)
    {
        return getDefaultInfraAgentClassPath(slaveID);
    }

    public Class<? extends AosAgent<?, ?>> getSlaveClass(String slaveID) throws Failure
    {
        // The match is exact and case-sensitive, and the constant is the receiver of equals. For
        // example, "logger" or a null ID falls through to the Failure instead of causing an
        // exception.
        if ("LOGGER".equals(slaveID))
            return getLoggerAgentClass();
        else if ("PACER".equals(slaveID))
            return getPacerAgentClass();
        else
            throw new Failure("No agent class defined for slave: " + slaveID);
    }
}
