package nl.tudelft.simulation.agents.service;

/**
 * The service of a pacer logic.
 */
public interface PacerService
{
}
