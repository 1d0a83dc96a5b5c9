package nl.tudelft.simulation.agents.http.rpc;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nl.tudelft.simulation.agents.Failure;

/**
 * Calls the methods of named handlers; a handler offers only the methods of the service interfaces it is added with.
 */
public class ServiceExecutor
{
	private final Map<String, Object> handlers = new ConcurrentHashMap<>();

	private final Map<String, Class<?>[]> services = new ConcurrentHashMap<>();

	@SafeVarargs
	public final <T> void addHandler(final String name, final T handler, final Class<T>... serviceInterfaces)
	{
		this.handlers.put(name, handler);
		this.services.put(name, serviceInterfaces);
	}

	/**
	 * @param handlerName the handler's name
	 * @param methodName the method's name
	 * @param argumentCount the number of arguments
	 * @return the service methods of that name and argument count
	 * @throws Failure when there is no such handler or method
	 */
	public List<Method> getMethods(final String handlerName, final String methodName, final int argumentCount)
			throws Failure
	{
		if (!this.services.containsKey(handlerName))
		{
			throw new Failure("No handler: " + handlerName);
		}
		List<Method> methods = new ArrayList<>();
		for (Class<?> service : this.services.get(handlerName))
		{
			for (Method method : service.getMethods())
			{
				if (method.getName().equals(methodName) && method.getParameterCount() == argumentCount)
				{
					methods.add(method);
				}
			}
		}
		if (methods.isEmpty())
		{
			throw new Failure("No method: " + handlerName + "." + methodName + " with " + argumentCount + " arguments");
		}
		return methods;
	}

	/**
	 * @param handlerName the handler's name
	 * @param method one of its service methods
	 * @param arguments the arguments
	 * @return the result
	 * @throws Failure when the call fails
	 */
	public Object invoke(final String handlerName, final Method method, final Object[] arguments) throws Failure
	{
		try
		{
			return method.invoke(this.handlers.get(handlerName), arguments);
		}
		catch (Exception e)
		{
			Throwable cause = e.getCause() == null ? e : e.getCause();
			throw new Failure(String.valueOf(cause.getMessage()), cause);
		}
	}
}
