/*
 * Maps int keys to objects in two parallel arrays sorted by key, so lookups binary-search and each
 * insert shifts larger entries right by one. Only the first count slots hold entries; capacity
 * starts at 16 and doubles when full.
 */
package app.util;

import a.a.a.x5.b.a.array.SystemArray;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;

public class SortedIntMap {
    private int count;
    private int[] keys = new int[16];
    private Object[] values = new Object[16];

    public void add(int key, Object value) {
        // A missing key yields the complement of its insertion point; e.g. keys {2, 5} and key 4
        // give ~1, so 4 lands at index 1. An existing key throws.
        int index = BinarySearch.binarySearch(keys, 0, count, key);
        if (index >= 0) {
            throw new ArgumentException("duplicate");
        }
        insertAt(~index, key, value);
    }

    /**
     * Replaces the value of an existing key instead of throwing.
     */
    public void put(int key, Object value) {
        int index = BinarySearch.binarySearch(keys, 0, count, key);
        if (index >= 0) {
            values[index] = value;
        } else {
            insertAt(~index, key, value);
        }
    }

    private void insertAt(int index, int key, Object value) {
        if (count == keys.length) {
            int size = count + 1;
            int newCapacity = keys.length == 0 ? 16 : keys.length << 1;
            if (newCapacity < size) {
                newCapacity = size;
            }
            ensureCapacity(newCapacity);
        }
        // Shifts the tail right by one in both arrays so keys and values stay paired.
        if (index < count) {
            System.arraycopy(keys, index, keys, index + 1, count - index);
            System.arraycopy(values, index, values, index + 1, count - index);
        }
        keys[index] = key;
        values[index] = value;
        count++;
    }

    /**
     * Throws when asked to go below count and may shrink the arrays; a value of 0 on an empty map
     * resets to 16 slots. Only live entries are copied.
     */
    public void ensureCapacity(int value) {
        if (value != keys.length) {
            if (value < count) {
                throw new ArgumentOutOfRangeException("value");
            }
            if (value > 0) {
                int[] newKeys = new int[value];
                Object[] newValues = new Object[value];
                if (count > 0) {
                    System.arraycopy(keys, 0, newKeys, 0, count);
                    SystemArray.copyObjects(values, 0, newValues, 0, count);
                }
                keys = newKeys;
                values = newValues;
            } else {
                keys = new int[16];
                values = new Object[16];
            }
        }
    }

    public int size() {
        return count;
    }

    public Object valueAt(int index) {
        if (index < 0 || index >= count) {
            throw new ArgumentOutOfRangeException("index");
        }
        return values[index];
    }

    public int keyAt(int index) {
        if (index < 0 || index >= count) {
            throw new ArgumentOutOfRangeException("index");
        }
        return keys[index];
    }

    /**
     * A missing key and a stored null both return null; indexOf tells them apart.
     */
    public Object get(int key) {
        int index = indexOf(key);
        return index >= 0 ? values[index] : null;
    }

    public int indexOf(int key) {
        int index = BinarySearch.binarySearch(keys, 0, count, key);
        // Returns -1 for a missing key rather than the insertion point.
        return index >= 0 ? index : -1;
    }
}
