package nl.tudelft.simulation.agents.dsol;

import java.util.logging.Handler;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.actor.ActorID;
import nl.tudelft.simulation.agents.actor.paced.PacedActorFactoryProps;
import nl.tudelft.simulation.agents.logger.Loggable;

/**
 * Factory properties for paced DSOL agents. They default to DSOLPacedLogic and
 * DSOLActorSimulatorFactoryProps and leave the log record handler to subclasses.
 */
public abstract class DSOLPacedDEVSAgentFactoryProps<A_ID extends ActorID<?>>
                extends PacedActorFactoryProps<A_ID, DSOLPacedLogic>
{
    /**
     * [long] Explicitly versioned for {@link Serializable}
     */
    private static final long serialVersionUID = 1L;

    /**
     * The default {@link DSOLPacedLogic} implementation
     */
    private static final Class<? extends DSOLPacedLogic> DEFAULT_LOGIC_CLASS = DSOLPacedLogic.class;

    /**
     * The default {@link DSOLActorSimulatorFactory} implementation
     */
    private static final Class<? extends DSOLActorSimulatorFactory> DEFAULT_SIMULATOR_FACTORY_CLASS =
                    DSOLActorSimulatorFactoryProps.class;

    /**
     * Construct a new {@link DSOLPacedDEVSAgentFactoryProps} instance.
     *
     * @param id the Agent identifier (must be unique).
     */
    public DSOLPacedDEVSAgentFactoryProps(final String id)
    {
        super(id);
    }

    /**
     * Override this in a subclass to substitute another DSOLPacedLogic implementation.
     */
    protected Class<? extends DSOLPacedLogic> getDefaultActorLogicClass()
    {
        return DEFAULT_LOGIC_CLASS;
    }

    /**
     * Override this to use a different simulator factory; the result must still implement
     * DSOLActorSimulatorFactory.
     */
    protected Class<? extends DSOLActorSimulatorFactory> getDefaultActorSimulatorFactoryClass()
    {
        return DEFAULT_SIMULATOR_FACTORY_CLASS;
    }

    /**
     * Each concrete subclass must name the Handler class used for log records.
     */
    protected abstract Class<? extends Handler> getDefaultLogRecordHandlerClass();

    /** {@inheritDoc} */
    @Override
    public DSOLActorSimulatorFactory constructActorSimulatorFactory(final Loggable loggable) throws Failure
    {
        // Allow any override if required!
        return (DSOLActorSimulatorFactory) super.constructActorSimulatorFactory(loggable);
    }
}
