package nl.tudelft.simulation.agents.jason;

import nl.tudelft.simulation.agents.reasoner.ReasonerAgent;
import nl.tudelft.simulation.agents.reasoner.ReasonerID;

/**
 * A reasoner agent with a Jason paced reasoner logic.
 */
public interface JasonPacedReasonerAgent<A_ID extends ReasonerID<?>, S extends JasonPacedReasonerAgentFactoryProps<A_ID>>
		extends ReasonerAgent<S, A_ID, JasonPacedReasonerLogic>
{
}
