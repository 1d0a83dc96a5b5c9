package nl.tudelft.simulation.agents.aos;

/**
 * In order to debug and profile AgentScape agents it is crucial that threads have meaningful names specified. It is a
 * good idea to extend your internal agent behavioral design with this class. You can then give your behavioral
 * components meaningful names that can be used in debugging/profiling output.
 */
public abstract class AosRunnable implements Runnable
{
    
    /** The name of the Runnable. */
    private final String name;

    /**
     * Creates a new runnable.
     * @param name the name
     */
    public AosRunnable(String name)
    {
        // May be null; toString() then returns null.
        this.name = name;
    }

    /**
     * @return The human readable name of this runnable
     */
    @Override
    public String toString()
    {
        // Debug and profiling output that prints this runnable shows this name.
        return name;
    }

    @Override
    public abstract void run();
}
