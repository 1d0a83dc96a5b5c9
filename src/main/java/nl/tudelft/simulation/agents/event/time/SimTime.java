package nl.tudelft.simulation.agents.event.time;

import java.io.Serializable;

/**
 * A simulation time: a value in a time unit. Times compare by their length, whatever their units.
 */
public class SimTime implements Comparable<SimTime>, Serializable
{
	private static final long serialVersionUID = 1L;

	private final double value;

	private final TimeUnit unit;

	public SimTime(final double value, final TimeUnit unit)
	{
		this.value = value;
		this.unit = unit;
	}

	/** @return the value in this time's own unit */
	public double get()
	{
		return this.value;
	}

	/** @return the value in this time's own unit */
	public Double getValue()
	{
		return this.value;
	}

	public double getValue(final TimeUnit otherUnit)
	{
		return this.unit == otherUnit ? this.value : this.value * this.unit.millis / otherUnit.millis;
	}

	public SimTime convertTo(final TimeUnit otherUnit)
	{
		return new SimTime(getValue(otherUnit), otherUnit);
	}

	/** @return the sum, in this time's unit */
	public SimTime add(final SimTime other)
	{
		return new SimTime(this.value + other.getValue(this.unit), this.unit);
	}

	public TimeUnit getUnit()
	{
		return this.unit;
	}

	@Override
	public int compareTo(final SimTime other)
	{
		return Double.compare(getValue(TimeUnit.MILLIS), other.getValue(TimeUnit.MILLIS));
	}

	@Override
	public String toString()
	{
		return this.value + " " + this.unit;
	}
}
