package nl.tudelft.simulation.agents.aos;

import nl.tudelft.simulation.agents.AgentType;
import nl.tudelft.simulation.agents.AgentTypeEnum;
import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.aos.blackboard.AosBlackboardDomain;
import nl.tudelft.simulation.agents.aos.blackboard.AosYellowPage;
import nl.tudelft.simulation.agents.factory.ReasonerEngineFactory;
import nl.tudelft.simulation.agents.reasoner.ReasonerAgent;
import nl.tudelft.simulation.agents.reasoner.ReasonerID;
import nl.tudelft.simulation.agents.reasoner.ReasonerLogic;
import nl.tudelft.simulation.agents.reasoner.ReasoningEngine;

/**
 * ReasonerAgent implementation for the AOS.
 * 
 * @param <S> {@inheritDoc}
 * @param <A_ID> {@inheritDoc}
 * @param <L> {@inheritDoc}
 * 
 * @see nl.tudelft.simulation.agents.aos.AosReasonerAgentFactory
 */
public abstract class AosReasonerAgent<S extends AosReasonerAgentFactory<A_ID, L>, A_ID extends ReasonerID<?>, L extends ReasonerLogic<?>>
        extends AosAgent<S, A_ID>implements ReasonerAgent<S, A_ID, L> {
    /**
     * Unique class ID, for serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The logic engine used for the reasoning.
     */
    private ReasoningEngine engine = null;

    /** {@inheritDoc} */
    public ReasoningEngine getReasonerEngine()
    {
        // Stays null until initialize() has built the engine.
        return engine;
    }

    /** {@inheritDoc} */
    @Override
    public AgentType getType()
    {
        return AgentTypeEnum.REASONER;
    }

    /** {@inheritDoc} */
    @SuppressWarnings("unchecked")
    @Override
    public L getAgentLogic()
    {
        // The cast is unchecked, so nothing is tested here; a logic of another type fails only
        // where a caller uses it as L.
        return (L)super.getAgentLogic();
    }

    /** {@inheritDoc} */
    @Override
    public String getMASName()
    {
        // Read from the second agent argument on the first call and then cached, so getArgs() must
        // hold at least two entries.
        if (masName == null)
            masName = getArgs()[1];
        return masName;
    }

    /**
     * The creator, an actor, lives in the MAS whose name ends this reasoner's MAS name after its '@'.
     */
    @Override
    protected AosYellowPage getYellowPage(final String _agentID, final long timeoutMS)
    {
        if (_agentID.equals(getCreatorName()))
            return getYellowPage(_agentID, getMASName().substring(getMASName().lastIndexOf('@') + 1), timeoutMS);
        return super.getYellowPage(_agentID, timeoutMS);
    }

    /** {@inheritDoc}
     * @throws Failure 
     */
    @Override
    protected void initialize() throws Failure
    {
        // The engine is built only after base initialisation, and it is built from the logic that
        // getAgentLogic() returns at this point.
        super.initialize();
        // construct a factory for the reasoner engine. Depending on the implementation, of the factory, different
        // engines can be set up.

        S factory = getFactory();
        ReasonerEngineFactory engineFactory = factory.constructReasonerEngineFactory(this);
        // and set up the reasoning engine
        engine = engineFactory.constructEngine(getAgentLogic());
    }

    /** {@inheritDoc} */
    @Override
    public void finish() throws Failure
    {
        // The MAS entry is withdrawn from the blackboard before the logic and then the base agent
        // are finished.
        unpublish(AosBlackboardDomain.MAS_INFO);
        getAgentLogic().finish();
        super.finish();
    }

}
