package nl.tudelft.simulation.agents.actor.paced;

import java.util.logging.Level;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.actor.ActorLogic;
import nl.tudelft.simulation.agents.event.time.SimTime;
import nl.tudelft.simulation.agents.pacer.ExecutionGrant;

/**
 * The logic of a paced actor: execution grants let its simulator run up to the granted time.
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
		getSimulator().grantUpTo(grant.getGrantTime());
	}

	/** @param releaseTime the time of the simulator's next event, after it ran up to its grant */
	public void releaseExecutionGrant(final SimTime releaseTime)
	{
		log(Level.FINE, "Grant released, next event at " + releaseTime);
	}
}
