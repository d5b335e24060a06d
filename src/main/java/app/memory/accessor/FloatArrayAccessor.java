/*
 * Reads and writes a float[] passed as Object; set needs a Float, and any other value throws
 * ClassCastException.
 */
package app.memory.accessor;

final class FloatArrayAccessor implements ArrayAccess {
    @Override
    public final void set(Object array, int index, Object value) {
        ((float[])array)[index] = (float)value;
    }
    @Override
    public final Object get(Object array, int index) {
        return ((float[])array)[index];
    }
}
