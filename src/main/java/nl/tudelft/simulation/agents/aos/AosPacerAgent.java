/*
 * Runs the pacer of one MAS. On initialize it asks a federation factory for the actor names, then,
 * for each actor, publishes a placeholder yellow page in its MAS and launches the actor agent
 * class that the factory names. Once the launch results are in, it passes the IDs of launched
 * agents whose yellow pages are marked paced to its pacer logic, then marks the MAS READY; cleanUp
 * marks it DONE. Its yellow page is also copied into the INFRA MAS.
 */
package nl.tudelft.simulation.agents.aos;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import nl.tudelft.simulation.agents.AgentID;
import nl.tudelft.simulation.agents.AgentType;
import nl.tudelft.simulation.agents.AgentTypeEnum;
import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.actor.ActorID;
import nl.tudelft.simulation.agents.aos.blackboard.AosBlackboardDomain;
import nl.tudelft.simulation.agents.aos.blackboard.AosMASInfo;
import nl.tudelft.simulation.agents.aos.blackboard.AosYellowPage;
import nl.tudelft.simulation.agents.factory.FederationFactory;
import nl.tudelft.simulation.agents.pacer.PacerAgent;
import nl.tudelft.simulation.agents.pacer.PacerID;
import nl.tudelft.simulation.agents.pacer.PacerLogic;

public abstract class AosPacerAgent<S extends AosPacerAgentFactoryProps> extends AosAgent<S, PacerID>
        implements PacerAgent<S> {

    private static final long serialVersionUID = 1L;

    @Override
    public AgentType getType() {
        return AgentTypeEnum.INFRA;
    }

    @Override
    public boolean updateYellowPage(boolean interactive, boolean online) {
        if (!super.updateYellowPage(interactive, online))
            return false;

        try {
            // Copied into INFRA on each successful update; a failed copy is only logged.
            publish(AgentTypeEnum.INFRA.getName(), AosBlackboardDomain.YELLOWPAGES,
                    getYellowPage(getAgentName(), YP_TIMEOUT_MS));
        } catch (Failure exception) {
            log("Problem copying yellow page to " + AgentTypeEnum.INFRA.getName(), exception);
        }
        return true;
    }

    @Override
    public String getMASName() {
        // Read from the second launch argument and cached after the first call.
        if (masName == null)
            masName = getArgs()[1];
        return masName;
    }

    /**
     * @return
     * @see nl.tudelft.simulation.agents.aos.AosAgent#getAgentLogic()
     */
    @Override
    public PacerLogic<?> getAgentLogic() {
        return (PacerLogic<?>) super.getAgentLogic();
    }

    /**
     * Hook that runs after the superclass initialize and before any actor is launched; it does
     * nothing by default.
     */
    protected void preLaunchInit() throws Failure {
    }

    /**
     * @see nl.tudelft.simulation.agents.aos.AosAgent#initialize()
     */
    @Override
    public void initialize() throws Failure {
        super.initialize();

        preLaunchInit();

        final String _masName = getMASName();

        FederationFactory fedFactory = getFactory().constructFederationFactory(this);
        Collection<String> actorIDs = fedFactory.getActorNames();
        // The federation factory is cleaned up before the launches begin, so only the actor names
        // read above are used from it.
        fedFactory.cleanUp();
        log("Launching federates: " + actorIDs);

        for (String actorID : actorIDs) {
            @SuppressWarnings({ "unchecked", "rawtypes" })
            ActorID<?> agentID = new ActorID(actorID);
            AosYellowPage actorYP = new AosYellowPage(null, AgentTypeEnum.ACTOR, agentID, getAgentName(), _masName,
                    false, false, false, null);
            // The placeholder page is on the blackboard before the actor starts. A Failure from
            // this publish or from the launch ends initialize and skips the actors not yet
            // launched.
            publish(_masName, AosBlackboardDomain.YELLOWPAGES, actorYP);

            launch(agentID, _masName, getFactory().getSlaveClassPath(actorID),
                    getFactory().getActorAgentClass(actorID), getPropertiesURI().toASCIIString());
        }
    }

    @Override
    protected void handleLaunchResults() throws Failure {
        super.handleLaunchResults();

        Set<ActorID<?>> federateIDs = new HashSet<ActorID<?>>();
        for (AgentID<?> id : launchHandler.getLaunchedAgentIDs()) {
            // Only launched agents whose yellow page is marked paced become federates. READY is
            // set only after the logic has received this set.
            AosYellowPage yp = getYellowPage(id, YP_TIMEOUT_MS);
            if (yp.isPaced())
                federateIDs.add((ActorID<?>) yp.getAgentID());
        }
        getAgentLogic().initializeFederates(federateIDs);

        setMASStatus(getMASName(), AosMASInfo.MASStatus.READY);
    }

    @Override
    public void cleanUp() {
        try {
            // A Failure is logged and cleanup continues with the superclass.
            setMASStatus(getMASName(), AosMASInfo.MASStatus.DONE);
        } catch (Failure e) {
            log("Problem updating MAS status");
        }
        super.cleanUp();
    }

}
