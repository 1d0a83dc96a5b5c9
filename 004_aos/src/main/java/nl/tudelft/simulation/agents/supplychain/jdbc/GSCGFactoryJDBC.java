package nl.tudelft.simulation.agents.supplychain.jdbc;

import java.util.Collection;

import nl.tudelft.simulation.agents.Failure;
import nl.tudelft.simulation.agents.actor.ActorLogic;
import nl.tudelft.simulation.agents.actor.ActorModel;
import nl.tudelft.simulation.agents.factory.ActorModelFactory;
import nl.tudelft.simulation.agents.factory.FederationFactory;
import nl.tudelft.simulation.agents.factory.props.FactoryPropertiesMap;

/**
 * Reads the supply-chain federation and the actor models from a database. Reading is not available yet: both reads fail.
 */
public class GSCGFactoryJDBC extends FactoryPropertiesMap implements FederationFactory, ActorModelFactory
{
	private static final long serialVersionUID = 1L;

	@Override
	public Collection<String> getActorNames() throws Failure
	{
		throw new Failure("Reading the actors from the database is not available yet");
	}

	@Override
	public ActorModel constructModel(final ActorLogic<?> logic) throws Failure
	{
		throw new Failure("Reading the actor model from the database is not available yet");
	}
}
