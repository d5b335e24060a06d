/*
 * Converts between the eight primitive classes and their wrappers using two parallel arrays, where
 * equal indexes pair a primitive with its wrapper. void and Void are not in the tables.
 */
package app.serial;

/**
 * Maps between the primitive classes and their wrapper classes. map and resolve turn a wrapper
 * (Byte.class) into its primitive (byte.class); toWrapper goes the other way. Other classes are
 * returned unchanged.
 */
public class PrimitiveClassMapper {
    private static final Class<?>[] PRIMITIVES = {
            byte.class, short.class, int.class, long.class, char.class, float.class, double.class, boolean.class};
    private static final Class<?>[] WRAPPERS = {
            Byte.class, Short.class, Integer.class, Long.class, Character.class, Float.class, Double.class, Boolean.class};

    public Class map(Class type) {
        for (int i = 0; i < WRAPPERS.length; i++) {
            // Classes are compared by identity. map(Integer.class) gives int.class, and
            // map(int.class) returns int.class unchanged.
            if (WRAPPERS[i] == type) {
                return PRIMITIVES[i];
            }
        }
        return type;
    }

    public Class resolve(Class type) {
        // resolve only delegates to map.
        return map(type);
    }

    public Class toWrapper(Class type) {
        for (int i = 0; i < PRIMITIVES.length; i++) {
            if (PRIMITIVES[i] == type) {
                return WRAPPERS[i];
            }
        }
        return type;
    }
}
