/*
 * Grant message carrying a simulation time given as an absolute value rather than an increment.
 */
package nl.tudelft.simulation.agents.messages;

public interface TimeGrant extends Grant
{
	double getAbsoluteSimulationTime();
}
