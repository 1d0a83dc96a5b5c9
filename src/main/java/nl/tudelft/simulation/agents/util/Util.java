package nl.tudelft.simulation.agents.util;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Arrays;

import nl.tudelft.simulation.agents.Failure;

/**
 * Helpers for arrays, reflection and class locations.
 */
public final class Util
{
	private Util()
	{
		// utility class
	}

	/**
	 * @param first the first elements
	 * @param second the elements after them
	 * @return a new array with both
	 */
	public static <T> T[] merge(final T[] first, final T[] second)
	{
		T[] result = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	/**
	 * @param types parameter types
	 * @param args arguments
	 * @return whether each argument can be passed as its parameter, unboxing included; null fits no primitive
	 */
	public static boolean accepts(final Class<?>[] types, final Object[] args)
	{
		if (types.length != args.length)
		{
			return false;
		}
		for (int i = 0; i < types.length; i++)
		{
			if (args[i] == null ? types[i].isPrimitive() : !MethodType.methodType(types[i]).wrap().returnType().isInstance(args[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Constructs an instance with the first public constructor that accepts the arguments.
	 * @param cls the class
	 * @param args the constructor arguments
	 * @return the new instance
	 * @throws Failure when no constructor accepts the arguments or construction fails
	 */
	public static Object instantiate(final Class<?> cls, final Object... args) throws Failure
	{
		for (Constructor<?> constructor : cls.getConstructors())
		{
			if (accepts(constructor.getParameterTypes(), args))
			{
				try
				{
					return constructor.newInstance(args);
				}
				catch (InvocationTargetException exception)
				{
					throw new Failure("Problem constructing " + cls.getName(), exception.getCause());
				}
				catch (ReflectiveOperationException exception)
				{
					throw new Failure("Problem constructing " + cls.getName(), exception);
				}
			}
		}
		throw new Failure("No constructor of " + cls.getName() + " takes " + Arrays.toString(args));
	}

	/**
	 * @param cls a class
	 * @return the URL of the jar holding the class as a "jar:...!/" base, or of its class directory
	 */
	public static String getContainerJarURLBase(final Class<?> cls)
	{
		URL location = cls.getProtectionDomain().getCodeSource().getLocation();
		return location.getPath().endsWith(".jar") ? "jar:" + location + "!/" : location.toString();
	}
}
