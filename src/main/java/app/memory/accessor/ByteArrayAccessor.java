/*
 * Reads and writes a byte[] passed as Object; set needs a Byte, and any other value throws
 * ClassCastException.
 */
package app.memory.accessor;

final class ByteArrayAccessor implements ArrayAccess {
    @Override
    public final void set(Object array, int index, Object value) {
        ((byte[])array)[index] = (byte)value;
    }
    @Override
    public final Object get(Object array, int index) {
        return ((byte[])array)[index];
    }
}
