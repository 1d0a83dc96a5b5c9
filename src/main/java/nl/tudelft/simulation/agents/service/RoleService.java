package nl.tudelft.simulation.agents.service;

/**
 * The service of a role of an actor model.
 */
public interface RoleService
{
}
