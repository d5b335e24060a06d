/*
 * A growable long list with end appends, positional insert and removal, and bounds-checked reads.
 * ensureCapacity resizes by copying into a new data array. newCapacityArray applies the same
 * sizing rules but only hands back either the current array or a fresh empty one, leaving insert
 * to copy the elements across. add and append both write at the end and return the new element's
 * index.
 */
package app.veldevan;

import java.util.Arrays;

public class LongList implements Cloneable {
    private static final long[] EMPTY = new long[0];
    private long[] data = EMPTY;
    private int size = 0;
    private int capacityIncrement = 100;

    private void ensureCapacity(int minCapacity) {
        long[] array = this.data;
        int oldCapacity = array.length;
        if (minCapacity < oldCapacity - (capacityIncrement << 1)) {
            this.data = Arrays.copyOf(array, minCapacity + capacityIncrement);
            return;
        }

        if (minCapacity < oldCapacity) {
            return;
        }

        int delta = minCapacity / 5;
        if (capacityIncrement < delta) {
            capacityIncrement = delta;
        } else if (capacityIncrement > delta && capacityIncrement > 100) {
            capacityIncrement = delta < 100 ? 100 : delta;
        }

        this.data = Arrays.copyOf(array, minCapacity + capacityIncrement);
    }

    /**
     * Mirrors ensureCapacity but copies nothing. In its shrink case it returns an array of exactly
     * minCapacity, in its fits case the current array, and otherwise a new array with slack. It
     * can also update capacityIncrement.
     */
    private long[] newCapacityArray(int minCapacity) {
        long[] array = this.data;
        int oldCapacity = array.length;
        if (minCapacity < oldCapacity - (capacityIncrement << 1)) {
            return new long[minCapacity];
        }

        if (minCapacity < oldCapacity) {
            return array;
        }

        int delta = minCapacity / 5;
        if (capacityIncrement < delta) {
            capacityIncrement = delta;
        } else if (capacityIncrement > delta && capacityIncrement > 100) {
            capacityIncrement = delta < 100 ? 100 : delta;
        }

        return new long[minCapacity + capacityIncrement];
    }

    private String indexMessage(int index) {
        return "Index: " + index + ", Size: " + this.size;
    }

    public void clear() {
        this.size = 0;
        this.data = EMPTY;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.duplicate();
    }

    public int size() {
        return this.size;
    }

    /**
     * Removing shifts the tail left by one, then ensureCapacity(size) may shrink the buffer, and
     * the new size is returned.
     */
    public int removeAt(int index) {
        if (index < this.size) {
            int newSize = --this.size;
            int numMoved = newSize - index;
            if (numMoved > 0) {
                System.arraycopy(this.data, index + 1, this.data, index, numMoved);
            }

            this.ensureCapacity(this.size);
            return this.size;
        } else {
            throw new IndexOutOfBoundsException(this.indexMessage(index));
        }
    }

    public int add(long element) {
        this.ensureCapacity(this.size + 1);
        this.data[this.size] = element;
        ++this.size;
        return this.size - 1;
    }

    public int insert(int index, long element) {
        if (index == this.size) {
            // Inserting at size is a plain append, and any index above size is rejected.
            return this.add(element);
        } else if (index > this.size) {
            throw new IndexOutOfBoundsException();
        } else {
            int newSize = this.size + 1;
            long[] newData = this.newCapacityArray(newSize);
            if (newData != this.data) {
                // a fresh buffer also needs the elements before index
                System.arraycopy(this.data, 0, newData, 0, index);
            }
            // Moves the tail one slot right, and on the same array arraycopy handles the overlap
            // while the head stays in place. Example: length 500, increment 100, size 250 and
            // insert at 10 get a new 251-slot array, with a head of 10 and a tail of 240 copied.
            System.arraycopy(this.data, index, newData, index + 1, this.size - index);
            newData[index] = element;
            ++this.size;
            // Assigned last so that data still refers to the old array while the copies above read
            // from it.
            this.data = newData;
            return index;
        }
    }

    public LongList duplicate() {
        return this.copy();
    }

    public LongList copy() {
        LongList v = new LongList();
        v.data = this.data.clone();
        v.size = this.size;
        v.capacityIncrement = this.capacityIncrement;
        return v;
    }

    public long get(int index) {
        if (index >= this.size) {
            throw new IndexOutOfBoundsException(this.indexMessage(index));
        } else {
            return this.data[index];
        }
    }

    public int append(long value) {
        this.ensureCapacity(this.size + 1);
        this.data[this.size] = value;
        ++this.size;
        return this.size - 1;
    }
}
