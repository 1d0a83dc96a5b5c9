package nl.tudelft.simulation.agents.event.time;

/**
 * Units of simulation time.
 */
public enum TimeUnit
{
	MILLIS(1.0), SECONDS(1000.0), MINUTES(60000.0), HOURS(3600000.0), DAYS(86400000.0), WEEKS(604800000.0);

	/** the length of the unit in milliseconds. */
	final double millis;

	TimeUnit(final double millis)
	{
		this.millis = millis;
	}
}
