/*
 * Configures supply-chain actor agents by deriving an OrganizationID from the agent name and
 * supplying the default classes for the actor model factory and the log record handler. It also
 * resolves the class path and agent class for reasoner slaves. The class path comes from a
 * per-reasoner property, and the fixed jar list is used when reading that property throws a
 * Failure. The agent class is the same reasoner class for every slave ID.
 */
package nl.tudelft.simulation.agents.supplychain.aos;

import java.util.Properties;
import java.util.logging.Handler;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.aos.AosActorAgentFactory;
import nl.tudelft.simulation.agents.dsol.DSOLPacedLogic;
import nl.tudelft.simulation.agents.factory.ActorModelFactory;
import nl.tudelft.simulation.agents.logger.Loggable;
import nl.tudelft.simulation.agents.supplychain.aos.loghandler.AosSCLogRecordHandler;
import nl.tudelft.simulation.agents.supplychain.dsol.SCBusinessAgentFactoryProps;
import nl.tudelft.simulation.agents.supplychain.jdbc.GSCGFactoryJDBC;
import nl.tudelft.simulation.agents.supplychain.organization.OrganizationID;

public class AosSCActorAgentFactoryProps extends SCBusinessAgentFactoryProps implements
        AosActorAgentFactory<OrganizationID, DSOLPacedLogic>
{

    private static final long serialVersionUID = 1L;

    /** Default value for the actor model factory property. */
    private static final Class<GSCGFactoryJDBC> DEFAULT_ACTOR_MODEL_FACTORY_CLASS = GSCGFactoryJDBC.class;

    /** Default value for the reasoner agent property. */
    private static final Class<AosSCReasonerAgent> DEFAULT_REASONER_AGENT_CLASS = AosSCReasonerAgent.class;

    /** Default value for the LogRecord handler to use. */
    private static final Class<? extends Handler> DEFAULT_LOG_RECORD_HANDLER_CLASS = AosSCLogRecordHandler.class;

    /** Default value for the reasoner agent class path. */
    private static String[] DEFAULT_REASONER_AGENT_CLASS_PATH = new String[] { "common-1.0.jar", "messaging-aos-1.0.jar" };

    public AosSCActorAgentFactoryProps(final String id)
    {
        super(id);
    }

    /** {@inheritDoc} */
    @Override
    public OrganizationID constructAgentID() throws Failure
    {
        // The organization ID is built directly from the agent name, so two agents with the same
        // name get equal-valued IDs.
        return new OrganizationID(getAgentName());
    }

    /** {@inheritDoc} */
    @Override
    public void initialize(final Loggable _loggable, final Properties _properties) throws Failure
    {
        super.initialize(_loggable, _properties);
    }

    /**
     * @return the property key for the reasoner agent class path.
     */
    private String getReasonerAgentClassPathProperty(final String reasonerID)
    {
        // The key is built from three parts with the reasoner ID in the middle, so each reasoner
        // can have its own class path setting.
        return getThisAgentPropertyKey(new String[] { "reasoner", reasonerID, "classpath" });
    }

    /**
     * The reasonerID argument is not consulted; every reasoner receives the shared default jar
     * list.
     */
    protected String[] getDefaultReasonerClassPath(final String reasonerID)
    {
        return AosSCActorAgentFactoryProps.DEFAULT_REASONER_AGENT_CLASS_PATH;
    }

    protected Class<? extends ActorModelFactory> getDefaultActorModelFactoryClass()
    {
        return AosSCActorAgentFactoryProps.DEFAULT_ACTOR_MODEL_FACTORY_CLASS;
    }

    protected Class<? extends Handler> getDefaultLogRecordHandlerClass()
    {
        return AosSCActorAgentFactoryProps.DEFAULT_LOG_RECORD_HANDLER_CLASS;
    }

    /**
     * Any Failure while reading the configured array is swallowed and the default list is
     * returned, so callers never see a Failure from this method.
     */
    public String[] getSlaveClassPath(final String slaveID)
    {
        try
        {
            return getStringArray(getReasonerAgentClassPathProperty(slaveID));
        }
        catch (Failure f)
        {
            return getDefaultReasonerClassPath(slaveID);
        }
    }

    /**
     * The same reasoner agent class is returned for every slave ID, and no Failure is thrown here
     * despite the declaration.
     */
    public Class<? extends AosSCReasonerAgent> getSlaveClass(String slaveID) throws Failure
    {
        return AosSCActorAgentFactoryProps.DEFAULT_REASONER_AGENT_CLASS;
    }

}
