package nl.tudelft.simulation.agents.supplychain.jason;

import nl.tudelft.simulation.agents.jason.JasonPacedReasonerAgent;
import nl.tudelft.simulation.agents.supplychain.reasoner.SCReasonerID;

/**
 * A Reasoner agent is a core agent that drives a process based on an internal reasoning engine. The decisions of the
 * reasoner engine are embedded in a Simulator that paces the Agent on the basis of the clockTimes.
 */
public interface SCReasonerAgent<S extends SCReasonerAgentFactoryProps>
        extends JasonPacedReasonerAgent<SCReasonerID, S>
{

}
