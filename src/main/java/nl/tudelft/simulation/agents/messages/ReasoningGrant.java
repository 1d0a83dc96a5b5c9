/*
 * Time grant that carries a ReasoningMode alongside its absolute simulation time.
 */
package nl.tudelft.simulation.agents.messages;

import nl.tudelft.simulation.agents.reasoning.ReasoningMode;

public interface ReasoningGrant extends TimeGrant
{
	ReasoningMode getReasoningMode();
}
