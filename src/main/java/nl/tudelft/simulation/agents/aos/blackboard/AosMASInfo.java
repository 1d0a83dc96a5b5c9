/*
 * Describes a named MAS together with a mutable lifecycle status. A generated UUID is passed to
 * the superclass, but equals, hashCode and compareTo use only the name, so two instances with the
 * same name are equal and sort together even when their ids differ.
 */
package nl.tudelft.simulation.agents.aos.blackboard;

import java.util.UUID;

import nl.tudelft.simulation.agents.naming.AbstractIDWrapper;

public class AosMASInfo extends AbstractIDWrapper<UUID, AosMASInfo> {
    private static final long serialVersionUID = 1L;

    private final String name;
    private MASStatus status;

    public enum MASStatus {
        INITIALIZING, READY, FINALIZING, DONE
    }

    /**
     * The name must not be null, because equals, hashCode and compareTo dereference it.
     */
    public AosMASInfo(final String name, final MASStatus status) {
        // Builds a time-based UUID with the eaio library and converts it to java.util.UUID through
        // its string form.
        super(UUID.fromString(new com.eaio.uuid.UUID().toString()));
        this.name = name;
        setStatus(status);
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return String.format("%s[%s]", getClass().getSimpleName(), name);
    }

    @Override
    public boolean equals(final Object rhs) {
        // The instanceof test already rejects null, so the explicit null check adds nothing.
        if ((rhs != null) && (rhs instanceof AosMASInfo) && (((AosMASInfo) rhs).name.equals(name))) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public int compareTo(final AosMASInfo obj) {
        return name.compareTo(obj.name);
    }

    public MASStatus getStatus() {
        return status;
    }

    public void setStatus(final MASStatus status) {
        this.status = status;
    }

}
