/*
 * Converts between the eight primitive classes plus void and their wrapper classes using two
 * lookup maps filled once when the class loads; nothing writes to them after the static block, so
 * later calls only read.
 */
package a.a.a.x5.b.a.reflection;

import java.util.HashMap;
import java.util.Map;

/**
 * Pairs the primitive classes with their wrapper classes.
 */
final class PrimitiveMapper {
    private static final Map<Class<?>, Class<?>> BOXED = new HashMap<Class<?>, Class<?>>();
    private static final Map<Class<?>, Class<?>> PRIMITIVE = new HashMap<Class<?>, Class<?>>();

    static {
        Class<?>[][] pairs = {
                {boolean.class, Boolean.class}, {byte.class, Byte.class}, {char.class, Character.class},
                {short.class, Short.class}, {int.class, Integer.class}, {long.class, Long.class},
                {float.class, Float.class}, {double.class, Double.class}, {void.class, Void.class}};
        // Each pair fills both maps so they stay exact inverses: int.class maps to Integer.class
        // in BOXED, and Integer.class maps back to int.class in PRIMITIVE.
        for (Class<?>[] pair : pairs) {
            BOXED.put(pair[0], pair[1]);
            PRIMITIVE.put(pair[1], pair[0]);
        }
    }

    private PrimitiveMapper() {
    }

    /** The wrapper class of a primitive class; any other class as it is. */
    static Class<?> toBoxedClass(Class<?> type) {
        Class<?> boxed = BOXED.get(type);
        // A miss means type is not primitive, e.g. String.class comes back unchanged.
        return boxed != null ? boxed : type;
    }

    /** The primitive class a wrapper class stands for, or null. */
    static Class<?> getPrimitiveOf(Class<?> type) {
        return PRIMITIVE.get(type);
    }
}
