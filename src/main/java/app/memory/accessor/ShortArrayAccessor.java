/*
 * Reads and writes a short[] passed as Object; set needs a Short, and any other value throws
 * ClassCastException.
 */
package app.memory.accessor;

final class ShortArrayAccessor implements ArrayAccess {
    @Override
    public final void set(Object array, int index, Object value) {
        ((short[])array)[index] = (short)value;
    }
    @Override
    public final Object get(Object array, int index) {
        return ((short[])array)[index];
    }
}
