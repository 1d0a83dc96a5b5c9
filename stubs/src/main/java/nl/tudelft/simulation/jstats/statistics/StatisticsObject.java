/* Stand-in for the simulation library's statistics base (the real library is not available). */
package nl.tudelft.simulation.jstats.statistics;

import nl.tudelft.simulation.event.EventListenerInterface;

/** A statistic that listens to the events it counts. */
public abstract class StatisticsObject implements EventListenerInterface
{
}
