/*
 * A growable float list that takes values one at a time with add or push, or in bulk with
 * appendAll, and returns them trimmed with toArray. Single appends grow the backing array through
 * ensureCapacity with slack of capacityIncrement, while appendAll grows it to the exact new
 * length. clear swaps the buffer for the shared empty array rather than zeroing it.
 */
package app.veldevan;

import java.util.Arrays;

/**
 * <p>FloatList 实现：<br/>
 * 1.data[] 的长度变化检测，增长时扩容<br/>
 * 2.clear() 将 data[] 引用置为空数组<br/>
 */
public class FloatList implements Cloneable {
    private static final float[] EMPTY = new float[0];
    private float[] data;
    private int size = 0;
    private int capacityIncrement = 100;

    /**
     * 空数组
     */
    public FloatList() {
        data = EMPTY;
    }

    /**
     * 构建列表，容量用作扩容增量（最少 100）
     */
    public FloatList(int capacity) {
        if (capacity > 0) {
            // A positive capacity starts at 100 slots whatever its value, and the argument sets
            // only the growth increment.
            this.data = new float[100];
        } else if (capacity == 0) {
            this.data = EMPTY;
        } else {
            throw new IllegalArgumentException("Illegal Capacity: " + capacity);
        }

        capacityIncrement = capacity > 100 ? capacity : 100;
    }

    /**
     * Grows (or shrinks) the buffer so that it holds at least minCapacity values.
     */
    private void ensureCapacity(int minCapacity) {
        float[] array = data;
        int oldCapacity = array.length;

        // Cuts the buffer down to the request plus one increment when the request is more than two
        // increments smaller than the current length.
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

    public void clear() {
        size = 0;
        data = EMPTY;
    }

    /**
     * 增加原子类型到末尾，返回索引
     */
    public int add(float value) {
        ensureCapacity(size + 1);
        data[size] = value;
        return size++;
    }

    /**
     * 增加原子类型到末尾，返回索引
     */
    public int push(float value) {
        ensureCapacity(size + 1);
        data[size] = value;
        return size++;
    }

    /**
     * @see FloatList#copy()
     */
    public FloatList duplicate() {
        return copy();
    }

    public FloatList copy() {
        FloatList v = new FloatList();
        v.data = data.clone();
        v.size = this.size;
        v.capacityIncrement = this.capacityIncrement;
        return v;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return duplicate();
    }

    public void appendAll(float[] value) {
        final int newSize = size + value.length;
        // A sum past Integer.MAX_VALUE wraps negative and is rejected before the buffer is
        // touched.
        if (newSize < 0) { // overflow
            throw new ArrayIndexOutOfBoundsException("Too large length!");
        }

        if (newSize > data.length) {
            // Exact-size growth with no slack, so the next single add will reallocate again, this
            // time with slack.
            data = Arrays.copyOf(data, newSize);
        }
        System.arraycopy(value, 0, data, size, value.length);
        size = newSize;
    }

    /**
     * Returns the data as float[] exactly mapping to the size.
     */
    public float[] toArray() {
        // Returns the shared empty array for an empty list and a fresh trimmed copy otherwise, so
        // callers never get the internal buffer.
        if (size == 0) {
            return EMPTY;
        }

        if (size == data.length) {
            return data.clone();
        } else {
            return Arrays.copyOf(data, size);
        }
    }

}
