package nl.tudelft.simulation.agents.supplychain.organization;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.logging.Level;

import nl.tudelft.simulation.agents.actor.ActorLogic;
import nl.tudelft.simulation.agents.actor.ActorMessage;
import nl.tudelft.simulation.agents.actor.ActorModel;
import nl.tudelft.simulation.agents.actor.manipulate.Manipulator;
import nl.tudelft.simulation.agents.event.scheduling.Simulator;
import nl.tudelft.simulation.agents.transaction.ActorType;
import nl.tudelft.simulation.agents.transaction.ActorTypeID;
import nl.tudelft.simulation.agents.transaction.TransactionActorModel;

/**
 * The model of an organization in the supply chain as the scenario gives it: its actor type, its start date and the
 * names of its reasoners. Messages for it, such as its reasoners' answers, are logged.
 */
public class OrganizationModel implements ActorModel, TransactionActorModel, Serializable
{
	private static final long serialVersionUID = 1L;

	private final ActorLogic<?> logic;

	private final ActorType type;

	private final long startDateMS;

	private final Collection<String> reasonerIDs;

	/**
	 * @param logic the logic of the organization's actor
	 * @param typeID its actor type
	 * @param startDateMS its start date in milliseconds since the epoch
	 * @param reasonerIDs the names of its reasoners
	 */
	public OrganizationModel(final ActorLogic<?> logic, final ActorTypeID typeID, final long startDateMS,
			final Collection<String> reasonerIDs)
	{
		this.logic = logic;
		this.type = () -> typeID;
		this.startDateMS = startDateMS;
		this.reasonerIDs = reasonerIDs;
	}

	@Override
	public ActorType getType()
	{
		return this.type;
	}

	@Override
	public long getStartDateMS()
	{
		return this.startDateMS;
	}

	@Override
	public Collection<String> getReasonerIDs()
	{
		return this.reasonerIDs;
	}

	@Override
	public Simulator getSimulator()
	{
		return this.logic.getSimulator();
	}

	@Override
	public void notify(final ActorMessage<?, ?, ?> message)
	{
		this.logic.log(Level.INFO, "Model notified of " + message);
	}

	@Override
	public Map<String, Manipulator<?>> getManipulators()
	{
		return Collections.emptyMap();
	}
}
