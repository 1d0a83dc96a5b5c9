/* Stand-in for the simulation library's event (the real library is not available). */
package nl.tudelft.simulation.dsol.formalisms.eventscheduling;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import nl.tudelft.simulation.dsol.SimRuntimeException;

/** An event that calls a method of a target, by name, with its arguments. */
public class SimEvent implements SimEventInterface
{
    private final double absoluteExecutionTime;

    private final short priority;

    private final Object target;

    private final String methodName;

    private final Object[] args;

    /**
     * @param absoluteExecutionTime the time of the event
     * @param priority the priority
     * @param source the source (unused)
     * @param target the object to call
     * @param methodName the method to call
     * @param args the arguments, may be null
     */
    public SimEvent(final double absoluteExecutionTime, final short priority, final Object source,
            final Object target, final String methodName, final Object[] args)
    {
        this.absoluteExecutionTime = absoluteExecutionTime;
        this.priority = priority;
        this.target = target;
        this.methodName = methodName;
        this.args = args == null ? new Object[0] : args;
    }

    @Override
    public double getAbsoluteExecutionTime()
    {
        return this.absoluteExecutionTime;
    }

    @Override
    public short getPriority()
    {
        return this.priority;
    }

    @Override
    public void execute() throws SimRuntimeException
    {
        for (Class<?> c = this.target.getClass(); c != null; c = c.getSuperclass())
        {
            for (Method method : c.getDeclaredMethods())
            {
                if (method.getName().equals(this.methodName) && method.getParameterCount() == this.args.length)
                {
                    try
                    {
                        method.setAccessible(true);
                        method.invoke(this.target, this.args);
                        return;
                    }
                    catch (IllegalArgumentException exception)
                    {
                        continue;
                    }
                    catch (InvocationTargetException exception)
                    {
                        throw new SimRuntimeException(exception.getCause());
                    }
                    catch (Exception exception)
                    {
                        throw new SimRuntimeException(exception);
                    }
                }
            }
        }
        throw new SimRuntimeException(new NoSuchMethodException(this.methodName));
    }
}
