/*
 * Reads and writes a boolean[] passed as Object; set unboxes a Boolean, and get returns the
 * element boxed.
 */
package app.memory.accessor;

final class BooleanArrayAccessor implements ArrayAccess {
    @Override
    public final void set(Object array, int index, Object value) {
        ((boolean[])array)[index] = (boolean)value;
    }
    @Override
    public final Object get(Object array, int index) {
        return ((boolean[])array)[index];
    }
}
