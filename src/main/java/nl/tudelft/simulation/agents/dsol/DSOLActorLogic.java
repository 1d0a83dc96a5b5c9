package nl.tudelft.simulation.agents.dsol;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.actor.ActorAgent;
import nl.tudelft.simulation.agents.actor.ActorLogic;

public class DSOLActorLogic extends ActorLogic<DSOLActorDEVSSimulator>
{
    private static final long serialVersionUID = 1L;

    /**
     * @param owner the agent that owns this logic
     * @throws Failure on creation error
     */
    public DSOLActorLogic(ActorAgent<?, ?, ?> owner) throws Failure
    {
        super(owner);
    }

    @Override
    public DSOLModelWrapper getModel()
    {
        return (DSOLModelWrapper) super.getModel();
    }
}
