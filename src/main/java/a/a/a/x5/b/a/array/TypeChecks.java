/*
 * Decides assignability in two tiers. The first is the plain Java rule of Class.isAssignableFrom.
 * The second applies to primitives and their wrappers: both classes are mapped to primitives and
 * checked against a table of widening conversions. The two maps are filled once in the static
 * block and are only read afterwards.
 */
package a.a.a.x5.b.a.array;

import java.util.HashMap;
import java.util.Map;

/**
 * Assignment rules between classes, with the primitive widenings a boxed value may take.
 */
final class TypeChecks {

    private static final Map<Class<?>, Class<?>> wrappers = new HashMap<Class<?>, Class<?>>();
    private static final Map<Class<?>, String> widenings = new HashMap<Class<?>, String>();

    static {
        Class<?>[][] pairs = {{boolean.class, Boolean.class}, {byte.class, Byte.class}, {char.class, Character.class},
                {short.class, Short.class}, {int.class, Integer.class}, {long.class, Long.class},
                {float.class, Float.class}, {double.class, Double.class}};
        for (Class<?>[] pair : pairs) {
            wrappers.put(pair[0], pair[1]);
        }
        // The primitive targets each source primitive widens to (besides itself).
        widenings.put(byte.class, "short int long float double");
        widenings.put(short.class, "int long float double");
        widenings.put(char.class, "int long float double");
        widenings.put(int.class, "long float double");
        widenings.put(long.class, "float double");
        widenings.put(float.class, "double");
    }

    private TypeChecks() {
    }

    /** The wrapper class of a primitive class, or null for any other class. */
    static Class<?> getWrapper(Class<?> type) {
        return wrappers.get(type);
    }

    private static Class<?> primitiveOf(Class<?> type) {
        if (type.isPrimitive()) {
            return type;
        }
        // A wrapper is found by a linear scan of the eight pairs; a class that is neither a
        // primitive nor a wrapper gives null.
        for (Map.Entry<Class<?>, Class<?>> entry : wrappers.entrySet()) {
            if (entry.getValue() == type) {
                return entry.getKey();
            }
        }
        return null;
    }

    static boolean areSameType(Class<?> a, Class<?> b) {
        return a == b;
    }

    /** True when a value of class from can be stored where class to is expected. */
    static boolean isAssignable(Class<?> from, Class<?> to) {
        if (to.isAssignableFrom(from)) {
            return true;
        }
        Class<?> source = primitiveOf(from);
        Class<?> target = primitiveOf(to);
        if (source == null || target == null) {
            return false;
        }
        // The same primitive after unboxing, such as Integer to int, counts as assignable.
        if (source == target) {
            return true;
        }
        String targets = widenings.get(source);
        // The target list is padded with spaces so that only whole names match: Integer to long
        // finds " long " in " long float double " and gives true. boolean has no entry, so it
        // widens to nothing else.
        return targets != null && (" " + targets + " ").contains(" " + target.getName() + " ");
    }
}
