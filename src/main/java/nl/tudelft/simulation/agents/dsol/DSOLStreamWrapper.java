/*
 * Adapts an agents-framework RandomNumberGenerator to DSOL's StreamInterface so that replications
 * can hold it as a named stream; every call forwards unchanged to the wrapped generator.
 */
package nl.tudelft.simulation.agents.dsol;

import nl.tudelft.simulation.agents.random.RandomNumberGenerator;
import nl.tudelft.simulation.jstats.streams.StreamInterface;

public class DSOLStreamWrapper implements StreamInterface, RandomNumberGenerator
{
    /**
     * [long] Explicitly versioned for {@link Serializable}
     */
    private static final long serialVersionUID = 1L;

    /**
     * The default Random Stream ID
     */
    public static final String DEFAULT_STREAM_ID = "DefaultRNG";

    /**
     * The wrapped {@link RandomNumberGenerator}
     */
    private final RandomNumberGenerator rng;

    /**
     * @param rng the RNG master to wrap
     */
    public DSOLStreamWrapper(final RandomNumberGenerator rng)
    {
        // No null check is made, so a null generator fails only at the first forwarded call.
        this.rng = rng;
    }

    /**
     * @return the underlying rng
     */
    protected RandomNumberGenerator getWrappedRNG()
    {
        // All forwarding goes through this accessor, so a subclass can substitute the generator by
        // overriding it.
        return this.rng;
    }

    @Override
    public boolean nextBoolean()
    {
        return this.getWrappedRNG().nextBoolean();
    }

    @Override
    public double nextDouble()
    {
        return this.getWrappedRNG().nextDouble();
    }

    @Override
    public float nextFloat()
    {
        return this.getWrappedRNG().nextFloat();
    }

    @Override
    public int nextInt()
    {
        return this.getWrappedRNG().nextInt();
    }

    @Override
    public int nextInt(int min, int max)
    {
        return this.getWrappedRNG().nextInt(min, max);
    }

    @Override
    public long nextLong()
    {
        return this.getWrappedRNG().nextLong();
    }

    @Override
    public long getSeed()
    {
        return this.getWrappedRNG().getSeed();
    }

    /**
     * Seeding and resetting act on the wrapped generator itself, so any other holder of the same
     * instance sees the change too.
     */
    @Override
    public void setSeed(long seed)
    {
        this.getWrappedRNG().setSeed(seed);
    }

    @Override
    public void reset()
    {
        this.getWrappedRNG().reset();
    }

}
