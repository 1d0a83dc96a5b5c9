package nl.tudelft.simulation.agents.service;

/**
 * The service of an actor logic.
 */
public interface ActorService
{
}
