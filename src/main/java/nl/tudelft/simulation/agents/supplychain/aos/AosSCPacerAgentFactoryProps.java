package nl.tudelft.simulation.agents.supplychain.aos;

import nl.tudelft.simulation.agents.aos.AosPacerAgentFactoryProps;
import nl.tudelft.simulation.agents.factory.FederationFactory;
import nl.tudelft.simulation.agents.supplychain.jdbc.GSCGFactoryJDBC;

/**
 * Pacer properties: defaults for the simulation launcher factory and for the actor agent class and
 * class path.
 */
public class AosSCPacerAgentFactoryProps extends AosPacerAgentFactoryProps
{
    private static final long serialVersionUID = 1L;

    /** Default value for the simulation launcher factory class property. */
    private static final Class<? extends FederationFactory> DEFAULT_SIMULATION_LAUNCHER_FACTORY_CLASS =
            GSCGFactoryJDBC.class;

    /** Default value for the simulation actor agent class property. */
    private static final Class<? extends AosSCActorAgent> DEFAULT_ACTOR_AGENT_CLASS = AosSCActorAgent.class;


    /** Default value for the simulation actor agent class path. */
    protected static String[] DEFAULT_ACTOR_CLASS_PATH = new String[] { "common-1.0.jar", "messaging-aos-1.0.jar" };

    /**
     * Construct AosSCPacerAgentFactoryProps instance.
     * @param agentName the name of the agent
     */
    public AosSCPacerAgentFactoryProps(String agentName)
    {
        super(agentName);
    }

    /**
     * Every business ID gets the same actor agent class.
     */
    protected Class<? extends AosSCActorAgent> getDefaultActorAgentClass(String businessID)
    {
        return AosSCPacerAgentFactoryProps.DEFAULT_ACTOR_AGENT_CLASS;
    }

    protected Class<? extends FederationFactory> getDefaultSimulationLauncherFactoryClass()
    {
        return AosSCPacerAgentFactoryProps.DEFAULT_SIMULATION_LAUNCHER_FACTORY_CLASS;
    }

    /**
     * Every agent ID gets the same shared static array, not a copy.
     */
    protected String[] getDefaultActorAgentClassPath(String agentID)
    {
        return AosSCPacerAgentFactoryProps.DEFAULT_ACTOR_CLASS_PATH;
    }


}
