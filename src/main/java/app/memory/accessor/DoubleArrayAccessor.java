/*
 * Reads and writes a double[] passed as Object; set needs a Double, and any other value throws
 * ClassCastException.
 */
package app.memory.accessor;

final class DoubleArrayAccessor implements ArrayAccess {
    @Override
    public final void set(Object array, int index, Object value) {
        ((double[])array)[index] = (double)value;
    }
    @Override
    public final Object get(Object array, int index) {
        return ((double[])array)[index];
    }
}
