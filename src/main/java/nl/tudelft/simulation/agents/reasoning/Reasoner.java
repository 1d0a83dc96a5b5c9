/*
 * Serializable reasoning component returned by ReasonerAgent.getReasoner; it declares no
 * operations.
 */
package nl.tudelft.simulation.agents.reasoning;

import java.io.Serializable;

public interface Reasoner extends Serializable
{

}
