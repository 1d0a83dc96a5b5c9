package nl.tudelft.simulation.agents.jason;

import nl.tudelft.simulation.agents.Agent;
import nl.tudelft.simulation.agents.reasoner.ReasonerID;
import nl.tudelft.simulation.agents.reasoner.ReasonerLogic;
import nl.tudelft.simulation.agents.reasoner.ReasoningEngine;

/**
 * The logic of a Jason paced reasoner; it owns its reasoning engine, which does not reason yet.
 */
public class JasonPacedReasonerLogic extends ReasonerLogic<ReasonerID<?>>
{
	private static final long serialVersionUID = 1L;

	private final ReasoningEngine engine = new Engine();

	public JasonPacedReasonerLogic(final Agent<?, ?> owner)
	{
		super(owner);
	}

	public ReasoningEngine getEngine()
	{
		return this.engine;
	}

	/** The reasoning engine of a Jason paced reasoner logic. */
	public static class Engine implements ReasoningEngine
	{
		private static final long serialVersionUID = 1L;
	}
}
