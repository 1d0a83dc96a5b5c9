/*
 * Another reasoning agent type with no members of its own beyond those of ReasonerAgent.
 */
package nl.tudelft.simulation.agents;

public interface ScenarioLauncherAgent extends ReasonerAgent
{

}
