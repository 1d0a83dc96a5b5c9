package nl.tudelft.simulation.agents.naming;

import java.io.Serializable;
import java.util.Collection;
import java.util.StringJoiner;

/**
 * Wraps an ID value.
 */
public interface IDWrapper<ID, T> extends Serializable
{
	ID getID();

	/** Helpers for IDs. */
	class IDUtil
	{
		private IDUtil()
		{
			// utility class
		}

		/**
		 * @param ids the IDs
		 * @return their wrapped values, e.g. "[a, b]"
		 */
		public static String toString(final Collection<? extends IDWrapper<?, ?>> ids)
		{
			StringJoiner result = new StringJoiner(", ", "[", "]");
			for (IDWrapper<?, ?> id : ids)
			{
				result.add(String.valueOf(id.getID()));
			}
			return result.toString();
		}
	}
}
