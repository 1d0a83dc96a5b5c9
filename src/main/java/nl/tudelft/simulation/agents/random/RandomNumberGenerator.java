package nl.tudelft.simulation.agents.random;

import java.io.Serializable;

/**
 * A seeded pseudo-random number generator.
 */
public interface RandomNumberGenerator extends Serializable
{
	boolean nextBoolean();

	/** @return a number in [0, 1) */
	double nextDouble();

	/** @return a number in [0, 1) */
	float nextFloat();

	int nextInt();

	/** @return a number in [min, max] */
	int nextInt(int min, int max);

	long nextLong();

	long getSeed();

	void setSeed(long seed);

	/** Starts the sequence again from the seed. */
	void reset();
}
