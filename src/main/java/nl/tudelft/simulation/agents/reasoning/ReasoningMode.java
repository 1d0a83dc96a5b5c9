/*
 * Serializable mode value carried by ReasoningGrant and read through getReasoningMode.
 */
package nl.tudelft.simulation.agents.reasoning;

import java.io.Serializable;

public enum ReasoningMode implements Serializable
{
	;
}
