/*
 * Tracks objects in one static synchronized WeakHashMap. register adds an entry, and release,
 * markDisposed, suppressFinalize and unregister all remove it, so isRegistered tells whether an
 * object is still listed. Entries match by equals and hashCode, and a garbage-collected object
 * drops out without being unregistered. Null is ignored everywhere.
 */
package a.a.a.x5.b.a.array;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps track of objects that still hold resources: an object is registered when it takes them and
 * leaves the register once it is released or disposed. The register holds its objects weakly.
 */
public final class Disposer {
    private static final Map<Object, Boolean> live = Collections.synchronizedMap(new WeakHashMap<Object, Boolean>());

    private Disposer() {
    }

    public static void register(Object o) {
        if (o != null) {
            // Registering twice keeps a single entry, so one unregister clears it.
            live.put(o, Boolean.TRUE);
        }
    }

    public static void unregister(Object o) {
        if (o != null) {
            live.remove(o);
        }
    }

    /** The object has released its resources; no clean-up is pending for it. */
    public static void release(Object o) {
        unregister(o);
    }

    public static void markDisposed(Object o) {
        unregister(o);
    }

    public static void suppressFinalize(Object o) {
        unregister(o);
    }

    public static boolean isRegistered(Object o) {
        return o != null && live.containsKey(o);
    }
}
