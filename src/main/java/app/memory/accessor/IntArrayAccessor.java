/*
 * Reads and writes an int[] passed as Object; set needs an Integer, and any other value throws
 * ClassCastException.
 */
package app.memory.accessor;

final class IntArrayAccessor implements ArrayAccess {
    @Override
    public final void set(Object array, int index, Object value) {
        ((int[])array)[index] = (int)value;
    }
    @Override
    public final Object get(Object array, int index) {
        return ((int[])array)[index];
    }
}
