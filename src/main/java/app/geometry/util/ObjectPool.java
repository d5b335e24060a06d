/*
 * A single instance, created when the class loads, wraps one Random shared by every caller.
 */
package app.geometry.util;

import java.util.Random;

/**
 * The shared source of pseudo-random numbers (noise masks of layer effects).
 */
public final class ObjectPool {

    private static final ObjectPool instance = new ObjectPool();

    private final Random random = new Random();

    private ObjectPool() {
    }

    public static ObjectPool getInstance() {
        return instance;
    }

    /** The next non-negative pseudo-random int. */
    public synchronized int nextValue() {
        // The bound Integer.MAX_VALUE is exclusive, so results run from 0 to Integer.MAX_VALUE -
        // 1.
        return random.nextInt(Integer.MAX_VALUE);
    }
}
