package nl.tudelft.simulation.agents.jason;

import java.net.URI;

import nl.tudelft.simulation.agents.Agent;
import nl.tudelft.simulation.agents.AgentFactoryProps;
import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.factory.ReasonerEngineFactory;
import nl.tudelft.simulation.agents.reasoner.ReasonerAgent;
import nl.tudelft.simulation.agents.reasoner.ReasonerAgentFactory;
import nl.tudelft.simulation.agents.reasoner.ReasonerID;
import nl.tudelft.simulation.agents.util.URIResource;
import nl.tudelft.simulation.agents.util.Util;

/**
 * Factory of Jason paced reasoners; the property "id.class" names the ID class, which takes the agent name, and
 * "&lt;reasoner&gt;.asl" the AgentSpeak program of the reasoner.
 */
public abstract class JasonPacedReasonerAgentFactoryProps<A_ID extends ReasonerID<?>> extends AgentFactoryProps<A_ID>
		implements ReasonerAgentFactory<A_ID, JasonPacedReasonerLogic>
{
	private static final long serialVersionUID = 1L;

	public JasonPacedReasonerAgentFactoryProps(final String agentName)
	{
		super(agentName);
		addProperty(getThisAgentPropertyKey("asl"), "the AgentSpeak program", "/jason/reasoner.asl");
	}

	@SuppressWarnings("unchecked")
	@Override
	public A_ID constructAgentID() throws Failure
	{
		return (A_ID) Util.instantiate(getClassProperty("id.class", ReasonerID.class), getAgentName());
	}

	@Override
	public JasonPacedReasonerLogic constructAgentLogic(final Agent<?, A_ID> agent)
	{
		return new JasonPacedReasonerLogic(agent);
	}

	/** @return a factory that builds the engine of a Jason paced reasoner logic on the reasoner's program */
	@Override
	public ReasonerEngineFactory constructReasonerEngineFactory(final ReasonerAgent<?, A_ID, JasonPacedReasonerLogic> agent)
			throws Failure
	{
		URI program = URIResource.getResourceURI(getString(getThisAgentPropertyKey("asl")));
		return logic -> ((JasonPacedReasonerLogic) logic).constructEngine(program);
	}
}
