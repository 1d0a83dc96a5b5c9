package nl.tudelft.simulation.agents.service;

import java.io.Serializable;

import nl.tudelft.simulation.agents.event.time.SimTime;

/**
 * The service of a simulator.
 */
public interface SimulatorService
{
	SimTimeInfo getSimTime();

	/** A simulation time as value and unit. */
	class SimTimeInfo implements Serializable
	{
		private static final long serialVersionUID = 1L;

		public final double value;

		public final String unit;

		public SimTimeInfo(final SimTime time)
		{
			this.value = time.get();
			this.unit = time.getUnit().name();
		}

		@Override
		public String toString()
		{
			return this.value + " " + this.unit;
		}
	}
}
