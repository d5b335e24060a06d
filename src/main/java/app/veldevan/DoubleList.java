/*
 * A growable list of double values with bounds-checked get and set. add grows the backing array
 * through ensureCapacity, which sizes it to the needed length plus capacityIncrement and moves
 * that increment toward a fifth of the needed length. Slots from size up to data.length are spare
 * and are never read through get.
 */
package app.veldevan;

import java.util.Arrays;

/**
 * <p>全局 DoubleList 使用注意：<br/>
 * 1.get() 会越界检测，所以不用读取多余的部分<br/>
 *
 * <p>DoubleList 实现：<br/>
 * 1.data[] 的长度变化检测，增长时扩容<br/>
 */
public class DoubleList implements Cloneable {
    private static final double[] EMPTY = new double[0];
    private double[] data;
    private int size = 0;
    private int capacityIncrement = 100;

    /**
     * 空数组
     */
    public DoubleList() {
        data = EMPTY;
    }

    /**
     * 构建列表，容量用作扩容增量（最少 100）
     */
    public DoubleList(int capacity) {
        if (capacity > 0) {
            // Any positive capacity starts with 100 slots, and the argument otherwise sets the
            // growth increment, at least 100.
            this.data = new double[100];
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
        double[] array = data;
        int oldCapacity = array.length;

        if (minCapacity < oldCapacity - (capacityIncrement * 2)) {
            this.data = Arrays.copyOf(array, minCapacity + capacityIncrement);
            return;
        }

        if (minCapacity < oldCapacity) {
            return;
        }

        // setCapacityIncrement
        int delta = minCapacity / 5;
        // Example: a full 500-slot buffer asked for 501 gives delta 100, which leaves the
        // increment at 100 and grows the buffer to 601 slots. A request of 1000 raises the
        // increment to 200.
        if (delta > capacityIncrement) {
            capacityIncrement = delta;
        } else if (capacityIncrement > delta && capacityIncrement > 100) {
            capacityIncrement = delta < 100 ? 100 : delta;
        }

        this.data = Arrays.copyOf(array, minCapacity + capacityIncrement);
    }

    /**
     * Message for an out-of-range index
     */
    private String indexMessage(int index) {
        return "Index: " + index + ", Size: " + size;
    }

    public int size() {
        return size;
    }

    /**
     * 增加原子类型到末尾，返回索引
     */
    public int add(double e) {
        ensureCapacity(size + 1);
        data[size] = e;
        return size++;
    }

    /**
     * @see DoubleList#copy()
     */
    public DoubleList duplicate() {
        return copy();
    }

    public DoubleList copy() {
        DoubleList v = new DoubleList();
        // Copies the whole buffer including spare slots, so the copy shares no array with this
        // list and keeps its capacity.
        v.data = data.clone();
        v.size = this.size;
        v.capacityIncrement = this.capacityIncrement;
        return v;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return duplicate();
    }

    /**
     * 获取指定位置的元素
     */
    public double get(int index) {
        // Only the upper bound is tested, which keeps reads of spare slots between size and
        // data.length out. A negative index fails at the array access instead.
        if (index >= size) {
            throw new IndexOutOfBoundsException(indexMessage(index));
        }
        return data[index];
    }

    /**
     * 替换指定位置的元素
     */
    public void set(int index, double e) {
        if (index >= size) {
            throw new IndexOutOfBoundsException(indexMessage(index));
        }
        data[index] = e;
    }
}
