/* Stand-in for the simulation library's event type (the real library is not available). */
package nl.tudelft.simulation.event;

import java.io.Serializable;
import java.util.Objects;

/** The type of an event; two types with the same name are equal. */
public class EventType implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String name;

    /** @param name the name, may be null */
    public EventType(final String name)
    {
        this.name = name;
    }

    @Override
    public boolean equals(final Object object)
    {
        return object instanceof EventType && Objects.equals(this.name, ((EventType) object).name);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(this.name);
    }

    @Override
    public String toString()
    {
        return this.name;
    }
}
