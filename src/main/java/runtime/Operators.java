/*
 * Gives a type test that returns false for null, the same as Java's instanceof.
 */
package runtime;

/**
 * Type tests of the ported code (C# "is").
 */
public final class Operators {
    private Operators() {
    }

    /** True when value is not null and an instance of type. */
    public static boolean is(Object value, Class<?> type) {
        return value != null && type.isInstance(value);
    }
}
