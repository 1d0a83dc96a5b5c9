/* Stand-in for the simulation library's exception (the real library is not available). */
package nl.tudelft.simulation.dsol;

/** Thrown when the simulation cannot do what it is asked. */
public class SimRuntimeException extends Exception
{
    private static final long serialVersionUID = 1L;

    /** @param message the message */
    public SimRuntimeException(final String message)
    {
        super(message);
    }

    /** @param cause the cause */
    public SimRuntimeException(final Throwable cause)
    {
        super(cause);
    }
}
