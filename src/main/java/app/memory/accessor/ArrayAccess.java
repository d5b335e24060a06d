/*
 * Reads or writes one element of an array held as Object.
 */
package app.memory.accessor;

interface ArrayAccess<T> {
    void set(Object array, int index, T value);
    T get(Object array, int index);
}
