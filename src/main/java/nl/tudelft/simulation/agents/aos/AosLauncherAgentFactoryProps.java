/*
 * Factory properties for the AOS launcher. The constructor registers a class path property for
 * each of the LOGGER and PACER infra agents, with defaults supplied by the subclass. Subclasses
 * also provide default logger and pacer classes, and the two getters narrow the inherited class
 * types to AOS agent classes.
 */
package nl.tudelft.simulation.agents.aos;

import nl.tudelft.simulation.agents.launcher.LauncherAgentFactoryProps;
import nl.tudelft.simulation.agents.launcher.LauncherID;

public abstract class AosLauncherAgentFactoryProps extends LauncherAgentFactoryProps
        implements AosAgentFactory<LauncherID> {

    private static final long serialVersionUID = 1L;

    public AosLauncherAgentFactoryProps(String agentName) {
        super(agentName);
        // getDefaultInfraAgentClassPath is called from the constructor, so a subclass
        // implementation must not depend on its own fields, which are not yet initialized at that
        // point.
        for (String agentID : new String[] { "LOGGER", "PACER" })
            addProperty(getAgentClassPathProperty(agentID), "the AOS agent's class path",
                    getDefaultInfraAgentClassPath(agentID));
    }

    private String getAgentClassPathProperty(String agentID) {
        return getOtherAgentPropertyKey(agentID, "classpath");
    }

    protected abstract String[] getDefaultInfraAgentClassPath(String agentID);

    protected abstract Class<? extends AosLoggerAgent<?>> getDefaultLoggerAgentClass();

    @Override
    public Class<? extends AosLoggerAgent<?>> getLoggerAgentClass() {
        return super.getLoggerAgentClass();
    }

    protected abstract Class<? extends AosPacerAgent<?>> getDefaultPacerAgentClass();

    @Override
    public Class<? extends AosPacerAgent<?>> getPacerAgentClass() {
        return super.getPacerAgentClass();
    }

}
