/*
 * A growable byte buffer that takes single bytes, whole arrays, ranges or insertions and hands the
 * content back with toArray or drain. Single-byte add and push go through ensureCapacity, which
 * leaves spare room of capacityIncrement. append, appendRange and insert instead grow the array to
 * the exact new length. Only indexes below size hold content, and the rest of data is spare room.
 */
package app.veldevan;

import java.util.Arrays;

/**
 * Allows fast appending of bytes.
 */
public class ByteList implements Cloneable {
    private static final byte[] EMPTY = new byte[0];
    private byte[] data;
    private int size = 0;
    /**
     * Growth slack. It starts at 100, stays at 100 or more, and ensureCapacity moves it toward a
     * fifth of the requested length.
     */
    private int capacityIncrement = 100;

    public ByteList() {
        data = EMPTY;
    }

    public ByteList(int capacity) {
        if (capacity > 0) {
            // Any positive capacity starts with 100 slots, and the argument only sets the growth
            // increment, so ByteList(500) holds 100 slots and grows with slack 500.
            this.data = new byte[100];
        } else if (capacity == 0) {
            this.data = EMPTY;
        } else {
            throw new IllegalArgumentException("Illegal Capacity: " + capacity);
        }

        capacityIncrement = capacity > 100 ? capacity : 100;
    }

    public ByteList(byte[] array) {
        // Adopts the caller's array as the buffer without copying, so both share storage until a
        // write reallocates.
        data = array;
        size = array.length;
    }

    /**
     * Grows (or shrinks) the buffer so that it holds at least minCapacity bytes.
     */
    private void ensureCapacity(int minCapacity) {
        byte[] array = data;
        int oldCapacity = array.length;

        // Shrink case: with length 500 and increment 100, a request of 250 is below 300 and cuts
        // the buffer to 350.
        if (minCapacity < oldCapacity - (capacityIncrement * 2)) {
            this.data = Arrays.copyOf(array, minCapacity + capacityIncrement);
            return;
        }

        if (minCapacity < oldCapacity) {
            return;
        }

        // setCapacityIncrement
        int delta = minCapacity / 5;
        if (delta > capacityIncrement) {
            capacityIncrement = delta;
        } else if (capacityIncrement > delta && capacityIncrement > 100) {
            capacityIncrement = delta < 100 ? 100 : delta;
        }

        this.data = Arrays.copyOf(array, minCapacity + capacityIncrement);
    }

    public int size() {
        return size;
    }

    public void clear() {
        size = 0;
        data = EMPTY;
    }

    /**
     * Fast appending of one byte
     */
    public int add(byte value) {
        ensureCapacity(size + 1);
        data[size] = value;
        return size++;
    }

    /**
     * Fast appending of one byte
     */
    public int push(byte value) {
        ensureCapacity(size + 1);
        data[size] = value;
        return size++;
    }

    /**
     * Duplicates the ByteList
     */
    public ByteList duplicate() {
        return copy();
    }

    /**
     * Duplicates the ByteList
     */
    public ByteList copy() {
        ByteList v = new ByteList();
        v.data = data.clone();
        v.size = this.size;
        v.capacityIncrement = this.capacityIncrement;
        return v;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return duplicate();
    }

    public void append(byte[] value) {
        final int newSize = size + value.length;
        // A sum past Integer.MAX_VALUE wraps negative and is rejected before anything changes.
        if (newSize < 0) { // overflow
            throw new ArrayIndexOutOfBoundsException("Too large length!");
        }

        if (newSize > data.length) {
            // Exact growth with no slack, so the next add reallocates through ensureCapacity.
            data = Arrays.copyOf(data, newSize);
        }
        System.arraycopy(value, 0, data, size, value.length);
        size = newSize;
    }

    public void appendAll(byte[] value) {
        append(value);
    }

    public void appendRange(byte[] value, int start, int length) {
        final int newSize = size + length;
        if (newSize < 0) { // overflow
            throw new ArrayIndexOutOfBoundsException("Too large length!");
        }

        if (newSize > data.length) {
            data = Arrays.copyOf(data, newSize);
        }
        System.arraycopy(value, start, data, size, length);
        size = newSize;
    }

    /**
     * Insert value at offset, will shift exist data to end.
     *
     * @param offset index of exist value, please not use overflow offset.
     * @param value  byte[] to insert.
     */
    public void insert(int offset, byte[] value) {
        final int newSize = size + value.length;
        if (newSize < 0) { // overflow
            throw new ArrayIndexOutOfBoundsException("Too large length!");
        }

        // Builds an exactly sized buffer from the head before offset, then the new bytes, then the
        // old tail.
        if (newSize > data.length) {
            byte[] oldData = this.data;
            data = null;

            byte[] newData = new byte[newSize];
            data = newData;
            System.arraycopy(oldData, 0, newData, 0, offset);
            System.arraycopy(value, 0, newData, offset, value.length);
            System.arraycopy(oldData, offset, newData, offset + value.length, size - offset);
        } else {
            byte[] oldData = data;
            // The tail moves right first so the new bytes do not overwrite it, and arraycopy copes
            // with the overlap inside one array.
            System.arraycopy(oldData, offset, oldData, offset + value.length, size - offset);
            System.arraycopy(value, 0, data, offset, value.length);
        }

        size = newSize;
    }

    /**
     * Returns the data as byte[] exactly mapping to the size.
     * <p>
     * (Multiple invokes probably get different byte[]
     */
    public byte[] toArray() {
        if (size == 0) {
            return EMPTY;
        }

        if (size == data.length) {
            return data.clone();
        } else {
            return Arrays.copyOf(data, size);
        }
    }

    /**
     * Access the buffer and clear at same time.
     * <p>
     * (Multiple invokes probably get different byte[]
     */
    public byte[] drain() {
        byte[] localData = data;
        final int localSize = size;
        this.data = EMPTY;
        this.size = 0;
        // A full buffer is handed over without a copy. The list was already reset to empty, so it
        // no longer refers to that array.
        if (localSize == localData.length) {
            return localData;
        } else {
            return Arrays.copyOf(localData, localSize);
        }
    }
}
