/*
 * Maps int ids to weak references, so registered objects can still be garbage collected, and
 * guards every access with one shared lock. register hands out the next id not in use, wrapping
 * from Integer.MAX_VALUE to 0, and lookup drops an entry once its object is gone.
 */
package app.handle;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.convert.NullArgumentException;

final class HandleRegistry {

    private static final HashMap<Integer, WeakReference<Object>> registry = new HashMap<>();

    private static final Object lock = new Object();

    private static int lastId = 0;

    /**
     * Counts every registration; BigInteger lets it grow without overflow.
     */
    private static BigInteger totalRegistered = BigInteger.ZERO;

    private static long lastCleanup = 0;

    public static int register(Object obj) {
        if (obj == null) {
            throw new NullArgumentException("data");
        }
        return allocateId(new WeakReference<>(obj));
    }

    private static Integer allocateId(WeakReference<Object> objectRef) {
        synchronized (lock) {
            // drop entries whose objects were collected, at most every 100 ms
            if (registry.size() > 100 && System.currentTimeMillis() - lastCleanup > 100) {
                // Ids are gathered first and removed afterwards, since removing from the map while
                // iterating its entry set would throw ConcurrentModificationException.
                ArrayList<Integer> toRemove = new ArrayList<>();
                for (Map.Entry<Integer, WeakReference<Object>> entry : registry.entrySet()) {
                    if (entry.getValue().get() == null) {
                        toRemove.add(entry.getKey());
                    }
                }
                for (Integer id : toRemove) {
                    registry.remove(id);
                }
                lastCleanup = System.currentTimeMillis();
            }
            // Skips ids still in use: with lastId at Integer.MAX_VALUE the next try is 0, and if 0
            // is taken, 1.
            do {
                if (lastId == Integer.MAX_VALUE) {
                    lastId = 0;
                } else {
                    ++lastId;
                }
            } while (registry.containsKey(lastId));
            registry.put(lastId, objectRef);
            totalRegistered = totalRegistered.add(BigInteger.ONE);
            return lastId;
        }
    }

    public static Object lookup(int data) {
        synchronized (lock) {
            WeakReference<Object> objectRef = registry.get(data);
            if (objectRef == null) {
                return null;
            }
            Object obj = objectRef.get();
            // A collected object's entry is removed and null returned, the same result as an
            // unknown id.
            if (obj == null) {
                registry.remove(data);
            }
            return obj;
        }
    }

    public static void release(Integer id) {
        synchronized (lock) {
            registry.remove(id);
        }
    }
}
