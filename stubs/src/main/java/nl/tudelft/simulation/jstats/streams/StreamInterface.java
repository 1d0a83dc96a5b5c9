/* Stand-in for the simulation library's random stream interface (the real library is not available). */
package nl.tudelft.simulation.jstats.streams;

import java.io.Serializable;

/** A stream of pseudo-random numbers. */
public interface StreamInterface extends Serializable
{
    boolean nextBoolean();

    double nextDouble();

    float nextFloat();

    int nextInt();

    int nextInt(int min, int max);

    long nextLong();

    long getSeed();

    void setSeed(long seed);

    void reset();
}
