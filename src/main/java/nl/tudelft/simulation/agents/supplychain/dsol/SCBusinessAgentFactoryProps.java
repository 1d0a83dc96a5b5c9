/*
 * Extends the paced DSOL actor factory so that a business agent's logic also forwards actor
 * messages into its DSOL model. This handler is added alongside the handlers the parent logic
 * registers.
 */
package nl.tudelft.simulation.agents.supplychain.dsol;

import nl.tudelft.simulation.agents.Agent;
import nl.tudelft.simulation.agents.AgentLogic;
import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.actor.ActorMessage;
import nl.tudelft.simulation.agents.dsol.DSOLModelWrapper;
import nl.tudelft.simulation.agents.dsol.DSOLPacedDEVSAgent;
import nl.tudelft.simulation.agents.dsol.DSOLPacedDEVSAgentFactoryProps;
import nl.tudelft.simulation.agents.supplychain.organization.OrganizationID;

/**
 * Factory properties of supply-chain business agents.
 */
public abstract class SCBusinessAgentFactoryProps extends DSOLPacedDEVSAgentFactoryProps<OrganizationID>
{
	private static final long serialVersionUID = 1L;

	public SCBusinessAgentFactoryProps(final String agentName)
	{
		super(agentName);
	}

	/** The agent logic also hands the actor messages it receives to the DSOL model of the actor. */
	@Override
	public AgentLogic<?> constructAgentLogic(final Agent<?, OrganizationID> agent) throws Failure
	{
		// The parent logic is built first, and the "model" handler is then added to its model.
		AgentLogic<?> logic = super.constructAgentLogic(agent);
		// Throws ClassCastException if the agent is not a DSOLPacedDEVSAgent.
		DSOLPacedDEVSAgent<?, ?> actor = (DSOLPacedDEVSAgent<?, ?>) agent;
		logic.getModel().addHandler("model", message ->
		{
			if (!(message instanceof ActorMessage))
			{
				return false;
			}
			try
			{
				// A new wrapper around the actor's logic is made for each message.
				new DSOLModelWrapper(actor.getActorLogic()).notify((ActorMessage<?, ?, ?>) message);
			}
			catch (Failure failure)
			{
				// The Failure is logged and the handler still returns true, so the message counts
				// as handled even when the model did not take it.
				actor.log("Problem handling " + message, failure);
			}
			return true;
		});
		return logic;
	}
}
