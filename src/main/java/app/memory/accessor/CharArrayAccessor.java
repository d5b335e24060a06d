/*
 * Reads and writes a char[] passed as Object; set needs a Character, and any other value throws
 * ClassCastException.
 */
package app.memory.accessor;

final class CharArrayAccessor implements ArrayAccess {
    @Override
    public final void set(Object array, int index, Object value) {
        ((char[])array)[index] = (char)value;
    }
    @Override
    public final Object get(Object array, int index) {
        return ((char[])array)[index];
    }
}
