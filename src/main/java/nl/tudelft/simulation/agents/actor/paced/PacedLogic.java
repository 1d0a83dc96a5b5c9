package nl.tudelft.simulation.agents.actor.paced;

import nl.tudelft.simulation.agents.AgentID;
import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.actor.ActorLogic;
import nl.tudelft.simulation.agents.actor.ActorMessage;
import nl.tudelft.simulation.agents.event.time.SimTime;
import nl.tudelft.simulation.agents.pacer.ExecutionGrant;
import nl.tudelft.simulation.agents.pacer.ExecutionRelease;
import nl.tudelft.simulation.agents.pacer.PacerID;
import nl.tudelft.simulation.agents.reasoner.ReasonerID;

/**
 * The logic of a paced actor: execution grants let its simulator run up to the granted time; its reasoners are told
 * each granted time as the actor message "clock(T)", which paces their reasoning.
 */
public class PacedLogic<S extends PacedSimulator> extends ActorLogic<S>
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param owner the agent that owns this logic
	 * @throws Failure when a subclass cannot be built
	 */
	public PacedLogic(final PacedActorAgent<?, ?, ?> owner) throws Failure
	{
		super(owner);
	}

	@Override
	public PacedActorAgent<?, ?, ?> getOwner()
	{
		return (PacedActorAgent<?, ?, ?>) super.getOwner();
	}

	public void handleExecutionGrant(final ExecutionGrant grant)
	{
		for (String reasonerID : getReasonerIDs())
		{
			try
			{
				getOwner().send(new ActorMessage<String, AgentID<?>, AgentID<?>>(getOwner().getID(),
						new ReasonerID<String>(reasonerID), "clock(" + grant.getGrantTime().get() + ")"));
			}
			catch (Failure failure)
			{
				log("Problem telling reasoner " + reasonerID + " the time " + grant.getGrantTime(), failure);
			}
		}
		getSimulator().grantUpTo(grant.getGrantTime());
	}

	/** @param releaseTime the time of the simulator's next event, after it ran up to its grant; sent to the pacer */
	public void releaseExecutionGrant(final SimTime releaseTime)
	{
		try
		{
			getOwner().send(new ExecutionRelease(getOwner().getID(), new PacerID(), releaseTime));
		}
		catch (Failure failure)
		{
			log("Problem releasing the grant, next event at " + releaseTime, failure);
		}
	}
}
