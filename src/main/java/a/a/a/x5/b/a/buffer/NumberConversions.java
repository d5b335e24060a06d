/*
 * Static narrowing helpers: a short cast and a double-to-int delegate.
 */
package a.a.a.x5.b.a.buffer;

public final class NumberConversions {

    public static short toShort(final int value) {
        // Keeps only the low 16 bits, so 70000 becomes 4464.
        return (short) value;
    }

    /** The checked double-to-int conversion (ValueConverter.doubleToInt). */
    public static int doubleToInt(final double value) {
        return a.a.a.x5.b.a.convert.ValueConverter.doubleToInt(value);
    }

}
