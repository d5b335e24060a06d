/*
 * Tracks which objects one serialization has already registered, compared by identity. check
 * registers an object and reports whether this is its first registration, so callers can tell when
 * to write the object itself. The checker also carries the serialization's field context. reset
 * clears the registrations so that the next serialization starts empty.
 */
package app.serialization;

import java.util.IdentityHashMap;

/**
 * Keeps track of the objects written in one serialization, so that each is registered once; reset
 * ends the serialization and forgets them.
 */
public final class ReferenceChecker {
    private final FieldSpec context;
    /**
     * Identity map: two equal but distinct objects are registered separately, and equals and
     * hashCode of the values are never called.
     */
    private final IdentityHashMap<Object, Boolean> seen = new IdentityHashMap<Object, Boolean>();

    public ReferenceChecker(FieldSpec context) {
        this.context = context;
    }

    public FieldSpec getContext() {
        return this.context;
    }

    /** Registers value; returns false when it was registered before. A null value is ignored. */
    public boolean check(Object value) {
        if (value == null) {
            return false;
        }
        // put returns the previous mapping, which is null only on the first registration of this
        // exact object, so the first check gives true and later ones give false.
        return seen.put(value, Boolean.TRUE) == null;
    }

    public void reset() {
        seen.clear();
    }
}
