package nl.tudelft.simulation.agents.supplychain.jason;

import java.util.Properties;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.jason.JasonPacedReasonerAgentFactoryProps;
import nl.tudelft.simulation.agents.logger.Loggable;
import nl.tudelft.simulation.agents.supplychain.reasoner.SCReasonerID;

/**
 * The SCReasonerAgentFactoryProps can be used to initialize SCReasonerAgents. It uses {@link SCReasonerID} as the ID
 * class of the agents.
 */
public abstract class SCReasonerAgentFactoryProps extends JasonPacedReasonerAgentFactoryProps<SCReasonerID>
{
    private static final long serialVersionUID = 1L;

    /**
     * Create the factory properties for an SCReasonerAgent.
     * @param agentName String; the full reference to this agent
     */
    public SCReasonerAgentFactoryProps(final String agentName)
    {
        super(agentName);
    }

    /** {@inheritDoc} */
    @Override
    public void initialize(final Loggable _loggable, final Properties _properties) throws Failure
    {
        // auto-set the ID class
        _properties.setProperty("id.class", SCReasonerID.class.getCanonicalName());
        // id.class is set before delegating, so it is already in place when the superclass
        // initializes. Any id.class the caller supplied is overwritten, and the caller's
        // Properties object itself is modified.
        super.initialize(_loggable, _properties);
    }

}
