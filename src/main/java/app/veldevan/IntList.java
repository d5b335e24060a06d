/*
 * A growable int list with append, positional get and set, removal by index or by first matching
 * value, and a linear search. Appends and removals pass through ensureCapacity, which grows the
 * array with slack of capacityIncrement. After removals it cuts the array back once it has more
 * than two increments of spare room. elements exposes the backing array directly, so writes
 * through it reach the list.
 */
package app.veldevan;

import java.util.Arrays;

/**
 * <p>全局 IntList 使用注意：<br/>
 * 1.index 检测，当 index 不小于 size 时抛出 IndexOutOfBoundsException<br/>
 *
 * <p>IntList 实现：<br/>
 * 1.data[] 的长度变化检测，增长时扩容，删除元素后可能缩容<br/>
 * 2.clear() 将 data[] 引用置为空数组<br/>
 */

public class IntList implements Cloneable {
    private static final int[] EMPTY = new int[0];
    private int[] data;
    private int size = 0;
    private int capacityIncrement = 100;

    /**
     * 空数组
     */
    public IntList() {
        data = EMPTY;
    }

    /**
     * 构建列表，容量用作扩容增量（最少 100）
     */
    public IntList(int capacity) {
        if (capacity > 0) {
            // Starts with 100 slots for any positive capacity, and the argument sets the growth
            // increment, at least 100.
            this.data = new int[100];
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
        int[] array = data;
        int oldCapacity = array.length;

        // Reached after removals. For example, length 500 with increment 100 shrinks once size
        // drops below 300, to size plus 100.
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

    /**
     * 越界异常的提示信息
     */
    private String indexMessage(int index) {
        return "Index: " + index + ", Size: " + size;
    }

    public int size() {
        return size;
    }

    /**
     * 清空列表
     */
    public void clear() {
        size = 0;
        data = EMPTY;
    }

    /**
     * 判空
     */
    public boolean isEmpty() {
        return size == 0;
    }

    /**
     * 索引
     */
    public int indexOf(int value) {
        // Scans the live range only and returns the first match, so remove deletes just one
        // occurrence of a duplicate value.
        for (int i = 0; i < size; i++) {
            if (data[i] == value) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 读取指定位置的元素
     */
    public int getAt(int i) {
        return get(i);
    }

    /**
     * 增加原子类型到末尾，返回索引
     */
    public int add(int e) {
        ensureCapacity(size + 1);
        data[size] = e;
        return size++;
    }

    /**
     * 删除元素
     */
    public boolean remove(int value) {
        int index = indexOf(value);

        if (index == -1) {
            return false;
        }

        removeAt(index);

        return true;
    }

    /**
     * @see IntList#copy()
     */
    public IntList duplicate() {
        return copy();
    }

    public IntList copy() {
        IntList v = new IntList();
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
     * 删除指定位置的元素
     */
    public int removeAt(int index) {
        if (index >= size) {
            throw new IndexOutOfBoundsException(indexMessage(index));
        }

        // size is decremented before the shift, so numMoved counts the elements after index, and
        // removing the last element moves nothing.
        final int numMoved = --size - index;
        if (numMoved > 0) {
            System.arraycopy(data, index + 1, data, index, numMoved);
        }
        // May shrink the buffer after the removal. The method then returns the new size rather
        // than the removed value.
        ensureCapacity(size);

        return size;
    }

    /**
     * 获取指定位置的元素
     */
    public int get(int index) {
        // Only index >= size is rejected here, and a negative index fails at the array access
        // instead.
        if (index >= size) {
            throw new IndexOutOfBoundsException(indexMessage(index));
        }

        return data[index];
    }

    /**
     * 替换指定位置的元素
     */
    public void set(int index, int element) {
        if (index >= size) {
            throw new IndexOutOfBoundsException(indexMessage(index));
        }

        data[index] = element;
    }

    public int[] toArray() {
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
     * 返回内部数组，长度可能大于 size
     */
    public int[] elements() {
        // Returns the live buffer, not a copy. Entries past size are spare slots, and the array
        // may be replaced by the next add or removal.
        return data;
    }

}
