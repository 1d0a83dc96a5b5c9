/*
 * Abstract base for reasoner agent logic; it only passes its owner agent on to AgentLogic and
 * leaves behaviour to subclasses.
 */
package nl.tudelft.simulation.agents.reasoner;

import nl.tudelft.simulation.agents.Agent;
import nl.tudelft.simulation.agents.AgentLogic;

/**
 * The logic of a reasoner agent.
 */
public abstract class ReasonerLogic<A_ID extends ReasonerID<?>> extends AgentLogic<A_ID>
{
	private static final long serialVersionUID = 1L;

	public ReasonerLogic(final Agent<?, ?> owner)
	{
		super(owner);
	}
}
