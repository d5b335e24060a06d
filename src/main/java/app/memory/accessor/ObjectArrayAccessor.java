/*
 * Reads and writes a reference array passed as Object; the T[] cast erases to Object[], so passing
 * a primitive array throws ClassCastException.
 */
package app.memory.accessor;

final class ObjectArrayAccessor<T> implements ArrayAccess<T> {
    @Override
    @SuppressWarnings("unchecked")
    public final void set(Object array, int index, T value) {
        ((T[])array)[index] = value;
    }
    @Override
    @SuppressWarnings("unchecked")
    public final T get(Object array, int index) {
        return ((T[])array)[index];
    }
}
