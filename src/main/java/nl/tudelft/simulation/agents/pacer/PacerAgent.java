package nl.tudelft.simulation.agents.pacer;

import nl.tudelft.simulation.agents.Agent;

/**
 * The agent that launches the actors of a MAS and paces the paced ones.
 */
public interface PacerAgent<S extends PacerAgentFactoryProps> extends Agent<S, PacerID>
{
}
