/*
 * Generates pseudo-random numbers from a 624-word state. setSeed fills the state from the seed,
 * and next32 regenerates all words in one pass once they are used up and tempers each word it
 * hands out. Every public number method is built from one or two of these 32-bit outputs.
 */
package nl.tudelft.simulation.agents.random.generators;

import nl.tudelft.simulation.agents.random.RandomNumberGenerator;

/**
 * The MT19937 Mersenne Twister (Matsumoto and Nishimura, 1998), seeded with the 32-bit init_genrand of a long seed.
 */
public class MersenneTwister implements RandomNumberGenerator
{
	private static final long serialVersionUID = 1L;

	private static final int N = 624;

	private final int[] state = new int[N];

	private int index;

	private long seed;

	public MersenneTwister(final long seed)
	{
		setSeed(seed);
	}

	@Override
	public long getSeed()
	{
		return this.seed;
	}

	@Override
	public void setSeed(final long seed)
	{
		this.seed = seed;
		// The XOR of the seed's two 32-bit halves gives the first state word.
		this.state[0] = (int) seed ^ (int) (seed >>> 32);
		for (int i = 1; i < N; i++)
		{
			this.state[i] = 1812433253 * (this.state[i - 1] ^ (this.state[i - 1] >>> 30)) + i;
		}
		// Setting index to N makes the first next32 call regenerate the whole state before
		// drawing.
		this.index = N;
	}

	@Override
	public void reset()
	{
		setSeed(this.seed);
	}

	private int next32()
	{
		if (this.index >= N)
		{
			// The modulo wraps the neighbour and offset indices around past the end of the array.
			for (int i = 0; i < N; i++)
			{
				int y = (this.state[i] & 0x80000000) | (this.state[(i + 1) % N] & 0x7fffffff);
				this.state[i] = this.state[(i + 397) % N] ^ (y >>> 1) ^ ((y & 1) == 0 ? 0 : 0x9908b0df);
			}
			this.index = 0;
		}
		int y = this.state[this.index++];
		y ^= y >>> 11;
		y ^= (y << 7) & 0x9d2c5680;
		y ^= (y << 15) & 0xefc60000;
		return y ^ (y >>> 18);
	}

	@Override
	public boolean nextBoolean()
	{
		return next32() < 0;
	}

	@Override
	public double nextDouble()
	{
		// 27 high bits times 2^26 plus 26 more bits form a 53-bit integer, which division by 2^53
		// scales into [0, 1).
		return ((next32() >>> 5) * 67108864.0 + (next32() >>> 6)) / 9007199254740992.0;
	}

	@Override
	public float nextFloat()
	{
		return (next32() >>> 8) / (float) (1 << 24);
	}

	@Override
	public int nextInt()
	{
		return next32();
	}

	@Override
	public int nextInt(final int min, final int max)
	{
		// The range is computed in long so that max - min + 1 cannot overflow int; for example,
		// min 1, max 6 and a double of 0.5 give 1 + 3 = 4.
		return (int) (min + (long) (nextDouble() * ((long) max - min + 1)));
	}

	@Override
	public long nextLong()
	{
		// The low word is masked so that its sign bit does not spill into the high half.
		return ((long) next32() << 32) | (next32() & 0xffffffffL);
	}
}
