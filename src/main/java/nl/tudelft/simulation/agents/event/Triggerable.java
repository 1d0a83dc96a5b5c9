package nl.tudelft.simulation.agents.event;

/**
 * Is notified of triggers.
 */
public interface Triggerable
{
	void notify(Trigger<?> trigger);
}
