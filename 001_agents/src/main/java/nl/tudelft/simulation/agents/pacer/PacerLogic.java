package nl.tudelft.simulation.agents.pacer;

import java.util.Set;
import java.util.TreeSet;

import nl.tudelft.simulation.agents.Agent;
import nl.tudelft.simulation.agents.AgentID;
import nl.tudelft.simulation.agents.AgentLogic;
import nl.tudelft.simulation.agents.actor.ActorID;
import nl.tudelft.simulation.agents.service.PacerService;

/**
 * The logic of a pacer agent; it keeps the paced actors (federates) of its MAS.
 */
public class PacerLogic<A_ID extends AgentID<?>> extends AgentLogic<A_ID> implements PacerService
{
	private static final long serialVersionUID = 1L;

	private final Set<ActorID<?>> federateIDs = new TreeSet<ActorID<?>>();

	public PacerLogic(final Agent<?, ?> owner)
	{
		super(owner);
	}

	public synchronized void initializeFederates(final Set<ActorID<?>> ids)
	{
		this.federateIDs.clear();
		this.federateIDs.addAll(ids);
		log("Federates: " + this.federateIDs);
	}
}
