/*
 * Defers a reflective method call on a target to a simulation time. When run, the event looks up a
 * method on the target's class hierarchy and invokes it with the stored arguments. The lookup
 * matches Identifiable annotation values first and method names second, and in each pass it takes
 * the first method whose parameter types accept the arguments. Failures are logged on the
 * simulator instead of being thrown.
 */
package nl.tudelft.simulation.agents.event.time;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;

import nl.tudelft.simulation.agents.event.DiscreteEvent;
import nl.tudelft.simulation.agents.event.Identifiable;
import nl.tudelft.simulation.agents.event.scheduling.SchedulingSimulator;
import nl.tudelft.simulation.agents.util.Util;

/**
 * A method call at a simulation time. The method of the target is found by its {@link Identifiable} value, else by its
 * name, among the methods that accept the arguments.
 */
public class TimedExecutionEvent extends AbstractTimedDiscreteEvent<TimedDiscreteEventID> implements Runnable
{
	private static final long serialVersionUID = 1L;

	private final SchedulingSimulator simulator;

	private final Serializable target;

	private final String methodID;

	private final Serializable[] args;

	public TimedExecutionEvent(final SchedulingSimulator simulator, final SimTime time, final Serializable target,
			final String methodID, final Serializable... args)
	{
		this(simulator, new TimedDiscreteEventID(time, DiscreteEvent.Priority.NORMAL), target, methodID, args);
	}

	public TimedExecutionEvent(final SchedulingSimulator simulator, final TimedDiscreteEventID id, final Serializable target,
			final String methodID, final Serializable... args)
	{
		super(id);
		this.simulator = simulator;
		this.target = target;
		this.methodID = methodID;
		// A null varargs array becomes an empty one, so the lookup and the call treat it as a call
		// with no arguments.
		this.args = args == null ? new Serializable[0] : args;
	}

	/** Calls the method; a failure is logged on the simulator. */
	@Override
	public void run()
	{
		try
		{
			Method method = findMethod();
			// getDeclaredMethods also returns private and protected methods, so access is opened
			// before invoking.
			method.setAccessible(true);
			method.invoke(this.target, (Object[]) this.args);
		}
		catch (InvocationTargetException exception)
		{
			// Logs the exception thrown by the called method rather than the reflective wrapper
			// around it.
			this.simulator.log(Level.SEVERE, "Problem executing " + this, exception.getCause());
		}
		catch (ReflectiveOperationException | RuntimeException exception)
		{
			// Covers a method that cannot be found, access problems and runtime errors raised
			// during the lookup or the call.
			this.simulator.log(Level.SEVERE, "Problem executing " + this, exception);
		}
	}

	private Method findMethod() throws NoSuchMethodException
	{
		// Two passes let an annotated method win over a method with a matching name. For methodID
		// "move", an @Identifiable("move") method on a superclass is found before a subclass
		// method named move.
		for (boolean byAnnotation : new boolean[] { true, false })
		{
			// Walks from the runtime class up through its superclasses, so a subclass's
			// declaration is found before its superclass's. Within one class, the order of
			// getDeclaredMethods is not specified.
			for (Class<?> c = this.target.getClass(); c != null; c = c.getSuperclass())
			{
				for (Method method : c.getDeclaredMethods())
				{
					Identifiable identifiable = method.getAnnotation(Identifiable.class);
					String id = byAnnotation ? (identifiable == null ? null : identifiable.value()) : method.getName();
					if (this.methodID.equals(id) && Util.accepts(method.getParameterTypes(), this.args))
					{
						return method;
					}
				}
			}
		}
		throw new NoSuchMethodException(this.methodID + " on " + this.target.getClass().getName());
	}

	@Override
	public String toString()
	{
		return this.methodID + " on " + this.target.getClass().getSimpleName() + " @ " + getEventTime();
	}
}
