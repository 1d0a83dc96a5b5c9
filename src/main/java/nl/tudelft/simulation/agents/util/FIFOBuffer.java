package nl.tudelft.simulation.agents.util;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * A bounded first-in-first-out buffer: adding at the end of a full buffer drops its oldest element.
 */
public class FIFOBuffer<E> extends LinkedBlockingDeque<E>
{
	private static final long serialVersionUID = 1L;

	/** @param capacity the maximum number of elements, at least 1 */
	public FIFOBuffer(final int capacity)
	{
		super(capacity);
	}

	@Override
	public synchronized boolean offerLast(final E element)
	{
		while (!super.offerLast(element))
		{
			pollFirst();
		}
		return true;
	}
}
