/*
 * Assigns increasing object ids from one counter. The id of each non-boxed object is remembered by
 * identity, so a repeat returns the same id and reports that through firstTime.
 */
package app.serialization;

import java.util.IdentityHashMap;

/**
 * Hands out the object ids of one serialization, starting at 1. An object keeps the id it was
 * first given (by identity); boxed primitives stand for fresh boxes each time, so they always get
 * a new id.
 */
public final class EncodedBytes {
    private final IdentityHashMap<Object, Long> ids = new IdentityHashMap<Object, Long>();
    private long lastId;

    /** firstTime[0] tells whether this call assigned the id. */
    public long lookupId(Object value, boolean[] firstTime) {
        // Null fails before firstTime is touched; firstTime must have at least one slot.
        if (value == null) {
            throw new app.convert.NullArgumentException("value");
        }
        boolean boxed = value instanceof Number || value instanceof Boolean || value instanceof Character;
        Long id = boxed ? null : ids.get(value);
        if (id != null) {
            firstTime[0] = false;
            return id;
        }
        // Example: object a gets 1 (new) and a again gets 1 (not new); then Integer 5 gets 2, and
        // Integer 5 again gets 3.
        long next = nextId();
        if (!boxed) {
            ids.put(value, next);
        }
        firstTime[0] = true;
        return next;
    }

    /** A new id that no object holds. */
    public long nextId() {
        return ++lastId;
    }
}
