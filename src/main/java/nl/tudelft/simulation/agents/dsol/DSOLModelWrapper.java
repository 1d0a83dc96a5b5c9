/*
 * Presents an actor's ActorLogic to DSOL as its model, forwarding every model, log and simulator
 * query to the logic or to the model the logic holds. Role and processor queries first test
 * whether that model supports them, and otherwise return an empty set, an empty array or null. The
 * wrapper keeps no state beyond the logic reference, so each call reads the logic's current model.
 */
package nl.tudelft.simulation.agents.dsol;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.logging.Level;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.actor.ActorLogic;
import nl.tudelft.simulation.agents.actor.ActorMessage;
import nl.tudelft.simulation.agents.actor.ActorModelProcessor;
import nl.tudelft.simulation.agents.actor.ProcessingActorModel;
import nl.tudelft.simulation.agents.actor.manipulate.Manipulator;
import nl.tudelft.simulation.agents.actor.role.Role;
import nl.tudelft.simulation.agents.actor.role.RoleProcessingActorModel;
import nl.tudelft.simulation.agents.actor.role.RoleTypeID;
import nl.tudelft.simulation.agents.service.ProcessorModelService;
import nl.tudelft.simulation.agents.service.RoleModelService;
import nl.tudelft.simulation.dsol.ModelInterface;
import nl.tudelft.simulation.dsol.simulators.SimulatorInterface;

/**
 * Implementation of the DSOL ModelInterface based on the encapsulated (and owned) ActorAgentLogic.
 * 
 *
 */
public class DSOLModelWrapper implements ModelInterface, RoleProcessingActorModel<RoleTypeID, Role<?, ?, ?>>
{
    /**
     * [long] Explicitly versioned for {@link Serializable}
     */
    private static final long serialVersionUID = 1L;

    /**
     * The {@link Agent}'s {@link ActorLogic}
     */
    private final ActorLogic<? extends DSOLActorSimulator> logic;

    /**
     * @param logic the {@link ActorLogic}
     */
    public DSOLModelWrapper(final ActorLogic<? extends DSOLActorSimulator> logic)
    {
        this.logic = logic;
        // The hook runs inside the constructor after the logic is assigned, so an override can use
        // getLogic but sees its own subclass fields still uninitialised.
        this.constructModel(logic.getSimulator());
    }

    /**
     * @param simulator the simulator
     */
    public void constructModel(final SimulatorInterface simulator)
    {
        // Nothing to do here
    }

    public ActorLogic<? extends DSOLActorSimulator> getLogic()
    {
        return logic;
    }

    @Override
    public DSOLActorSimulator getSimulator()
    {
        return getLogic().getSimulator();
    }

    public void log(final String message, final Throwable... exceptions)
    {
        getLogic().log(message, exceptions);
    }

    public void log(final Level level, final String message, final Throwable... exceptions)
    {
        getLogic().log(level, message, exceptions);
    }

    @Override
    public void notify(ActorMessage<?, ?, ?> handleable) throws Failure
    {
        getLogic().getModel().notify(handleable);
    }

    @Override
    public RoleModelService.RoleInfo[] getRoleInfo()
    {
        // Without role support an empty array is returned rather than null, so callers can iterate
        // over the result directly.
        if (getLogic().getModel() instanceof RoleProcessingActorModel)
        {
            return ((RoleProcessingActorModel<?, ?>) getLogic().getModel()).getRoleInfo();
        }
        return new RoleModelService.RoleInfo[0];
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public Collection<RoleTypeID> getRoleIDs()
    {
        if (getLogic().getModel() instanceof RoleProcessingActorModel)
        {
            // The IDs are copied into a new HashSet, so the caller gets a snapshot it can change
            // without touching the model; the raw cast lets the model's own key type be treated as
            // RoleTypeID.
            return new HashSet<RoleTypeID>(((RoleProcessingActorModel) getLogic().getModel()).getRoleIDs());
        }
        return Collections.emptySet();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Role<?, ?, ?> getRole(RoleTypeID type)
    {
        if (getLogic().getModel() instanceof RoleProcessingActorModel)
        {
            return ((RoleProcessingActorModel<RoleTypeID, Role<?, ?, ?>>) getLogic().getModel()).getRole(type);
        }
        // A model without role support yields null for any type.
        return null;
    }

    @Override
    public ProcessorModelService.ProcessorInfo[] getProcessorInfo()
    {
        if (getLogic().getModel() instanceof RoleProcessingActorModel)
        {
            // Processor info is only read from role-capable models; unlike getRoleInfo, the
            // fallback is null, so callers must check for it.
            return ((RoleProcessingActorModel<?, ?>) getLogic().getModel()).getProcessorInfo();
        }
        return null;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Collection<String> getProcessorIDs()
    {
        // This check uses ProcessingActorModel, a different type from the one getProcessorInfo
        // tests, so the two methods can disagree for the same model.
        if (getLogic().getModel() instanceof ProcessingActorModel)
        {
            return new HashSet<String>(((ProcessingActorModel) getLogic().getModel()).getProcessorIDs());
        }
        return Collections.emptySet();
    }

    @SuppressWarnings("rawtypes")
    public ActorModelProcessor<?> getProcessor(String processorID)
    {
        if (getLogic().getModel() instanceof ProcessingActorModel)
        {
            return ((ProcessingActorModel) getLogic().getModel()).getProcessor(processorID);
        }
        return null;

    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public Map<String, Manipulator<?>> getManipulators()
    {
        // The raw cast only retypes the map returned by the model; no copy is made here.
        return (Map) getLogic().getModel().getManipulators();
    }

    @Override
    public long getStartDateMS()
    {
        return getLogic().getModel().getStartDateMS();
    }

    @Override
    public Collection<String> getReasonerIDs()
    {
        return getLogic().getModel().getReasonerIDs();
    }

}
