/*
 * Runs an actor agent on the AOS platform. On initialization it builds its actor logic through the
 * factory, then starts each reasoner that the logic names in a separate reasoner MAS, whose name
 * is derived from this agent's MAS name. Before any reasoner launches, that MAS's blackboard gets
 * this actor's and the logger's yellow pages plus a placeholder page per reasoner, and later
 * yellow page updates are copied there too. Yellow page lookups for the actor's own reasoners read
 * that reasoner MAS's blackboard. The logic field stays null until initialize runs, so
 * getModelType, getActorLogic and finish rely on initialize having been called first.
 */
package nl.tudelft.simulation.agents.aos;

import java.util.Collection;

import nl.tudelft.simulation.agents.AgentType;
import nl.tudelft.simulation.agents.AgentTypeEnum;
import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.actor.ActorAgent;
import nl.tudelft.simulation.agents.actor.ActorID;
import nl.tudelft.simulation.agents.actor.ActorLogic;
import nl.tudelft.simulation.agents.aos.blackboard.AosBlackboardDomain;
import nl.tudelft.simulation.agents.aos.blackboard.AosMASInfo;
import nl.tudelft.simulation.agents.aos.blackboard.AosYellowPage;
import nl.tudelft.simulation.agents.reasoner.ReasonerID;
import nl.tudelft.simulation.agents.transaction.ActorTypeID;
import nl.tudelft.simulation.agents.transaction.TransactionActorModel;

public abstract class AosActorAgent<S extends AosActorAgentFactory<A_ID, L>, A_ID extends ActorID<?>, L extends ActorLogic<?>>
        extends AosAgent<S, A_ID> implements ActorAgent<S, A_ID, L> {

    private static final long serialVersionUID = 1L;

    @Override
    public AgentType getType() {
        return AgentTypeEnum.ACTOR;
    }

    @Override
    protected ActorTypeID getModelType() {
        // Only a TransactionActorModel carries an actor type, so any other model, or a null model,
        // yields null.
        if (getActorLogic().getModel() instanceof TransactionActorModel)
            return ((TransactionActorModel) getActorLogic().getModel()).getType().getID();
        return null;
    }

    private L logic = null;

    private String reasonerMASName = null;

    protected String getReasonerMASName() {
        // Built on first use and cached. If the reasoner type's name were X and getAgentMASName
        // returned Y, the result would be "X|Y".
        if (reasonerMASName == null)
            reasonerMASName = AgentTypeEnum.REASONER.getName() + '|' + getAgentMASName();
        return reasonerMASName;
    }

    @Override
    public boolean updateYellowPage(boolean interactive, boolean online) {
        // A failed update of the own yellow page returns false and skips the copy; a failed copy
        // to the reasoner MAS is only logged and still returns true.
        if (!super.updateYellowPage(interactive, online))
            return false;

        try {
            publish(getReasonerMASName(), AosBlackboardDomain.YELLOWPAGES, getYellowPage(getAgentName(), YP_TIMEOUT_MS));
        } catch (Failure exception) {
            log("Problem copying yellow page to " + getReasonerMASName(), exception);
        }
        return true;
    }

    /**
     * The yellow pages of this actor's reasoners are read from the blackboard of the reasoner MAS.
     */
    @Override
    protected AosYellowPage getYellowPage(final String _agentID, final long timeoutMS) {
        // Only IDs listed by the logic's reasoners are searched in the reasoner MAS. An ID not
        // found on that blackboard, and any ID asked for before initialize, falls back to the
        // superclass lookup.
        if (logic != null && logic.getReasonerIDs().contains(_agentID))
            for (AosYellowPage yp : query(getReasonerMASName(), AosBlackboardDomain.YELLOWPAGES, AosYellowPage.class))
                if (yp.getAgentName().equals(_agentID))
                    return yp;
        return super.getYellowPage(_agentID, timeoutMS);
    }

    @Override
    public String getMASName() {
        // Taken from the second launch argument and cached after the first call, so getArgs must
        // hold at least two entries.
        if (masName == null)
            masName = getArgs()[1];
        return masName;
    }

    /**
     * @see nl.tudelft.simulation.agents.aos.AosAgent#initialize()
     */
    @Override
    protected void initialize() throws Failure {
        super.initialize();

        final S factory = getFactory();
        // The logic must exist before getReasonerIDs is read below and before any reasoner is
        // launched.
        logic = factory.constructActorLogic(this);
        logic.initialize(factory);

        final String _masName = getReasonerMASName();

        final Collection<String> reasonerIDs = getActorLogic().getReasonerIDs();
        if (reasonerIDs.size() > 0) {
            log("Launching reasoners: " + reasonerIDs);
            try {
                // Like the launcher for a new MAS: this actor's and the logger's yellow pages go first, so the
                // reasoners can report their launch, even a failed one, and log.
                publish(_masName, AosBlackboardDomain.YELLOWPAGES, getYellowPage(getAgentName(), YP_TIMEOUT_MS));
                publish(_masName, AosBlackboardDomain.YELLOWPAGES, getYellowPage("LOGGER", YP_TIMEOUT_MS));
            } catch (Failure exception) {
                log("Problem copying yellow pages to " + _masName, exception);
            }

            // Unlike the two copies above, a Failure from the placeholder publish or from launch
            // leaves initialize and skips the reasoners not yet launched.
            for (String reasonerID : reasonerIDs) {
                @SuppressWarnings({ "unchecked", "rawtypes" })
                ReasonerID<String> agentID = new ReasonerID(reasonerID);
                // The placeholder page pairs the reasoner ID with this agent's name and the
                // reasoner MAS, and is on the blackboard before the reasoner starts.
                AosYellowPage reasonerYP = new AosYellowPage(null, AgentTypeEnum.REASONER, agentID, getAgentName(),
                        _masName, false, false, false, null);
                publish(_masName, AosBlackboardDomain.YELLOWPAGES, reasonerYP);

                // Reasoners get this actor's properties URI, which they read from the same index.
                launch(agentID, _masName, factory.getSlaveClassPath(reasonerID), factory.getSlaveClass(reasonerID),
                        getPropertiesURI().toASCIIString());
            }
        }
    }

    /**
     * @return logic
     */
    public L getActorLogic() {
        // Null until initialize has run.
        return logic;
    }

    @Override
    public void finish() throws Failure {
        // The reasoner MAS is marked FINALIZING before the logic finishes, and the superclass
        // finish runs last.
        setMASStatus(getReasonerMASName(), AosMASInfo.MASStatus.FINALIZING);
        getActorLogic().finish();
        super.finish();
    }

}
