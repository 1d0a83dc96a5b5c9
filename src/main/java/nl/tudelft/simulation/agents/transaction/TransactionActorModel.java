package nl.tudelft.simulation.agents.transaction;

/**
 * An actor model whose actor has a transaction type.
 */
public interface TransactionActorModel
{
	ActorType getType();
}
