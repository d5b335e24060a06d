/*
 * Reads and writes a long[] passed as Object; set needs a Long, and any other value throws
 * ClassCastException.
 */
package app.memory.accessor;

final class LongArrayAccessor implements ArrayAccess {
    @Override
    public final void set(Object array, int index, Object value) {
        ((long[])array)[index] = (long)value;
    }
    @Override
    public final Object get(Object array, int index) {
        return ((long[])array)[index];
    }
}
