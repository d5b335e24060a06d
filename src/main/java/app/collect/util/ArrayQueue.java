/*
 * A growable ring-buffer FIFO queue: values enter at tail through addLast and leave from head
 * through pollFirst, and both indices wrap to 0 at the array end. When the buffer is full, grow
 * copies the live values in order into a larger array starting at slot 0, using the same two-part
 * copy that copyTo exposes. Every change bumps modCount. ArrayQueueIterator records modCount when
 * it is created, its hasNext throws once the two differ, and it walks the values from head to tail
 * by counting down how many are left.
 */
package app.collect.util;

import a.a.a.x5.b.a.array.ArrayUtil;
import app.convert.Disposable;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.SystemArray;
import app.collections.Buffer2;
import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.MutableCollection;
import a.a.a.x5.b.a.convert.BaseHolder;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.IndexOutOfRangeException;
import app.convert.InvalidStateException;
import app.convert.NullArgumentException;
import app.convert.UnsupportedFormatException;
import app.fax.tasks.TypeMarker;

import java.util.Iterator;

@TypeMarker
public class ArrayQueue<T> implements Buffer2<T>, Enumerable<T> {
    /**
     * Backing ring buffer whose length is the capacity; the no-argument constructor makes it
     * zero-length, so the first addLast grows it to 4.
     */
    private Object[] elements;
    /**
     * Index of the oldest value, the one peekFirst returns; pollFirst advances it and wraps it to
     * 0.
     */
    private int head;
    private int count;
    /**
     * Slot the next addLast writes to; it wraps to 0 after the last slot is filled, and grow
     * resets it to count.
     */
    private int tail;
    /**
     * Bumped by addLast, pollFirst and grow; iterators compare it with the value they captured.
     */
    private int modCount;
    private final Object self;

    @TypeMarker
    public static class ArrayQueueIterator<T> extends BaseHolder<ArrayQueueIterator> implements Disposable, Enumerator<T> {
        private static boolean assertionsDisabled = true;
        /**
         * Number of values left after the current one; -2 means iteration has not started, -1
         * means it is over.
         */
        private int cursor;
        private int expectedModCount;
        private ArrayQueue<T> deque;

        public ArrayQueueIterator() {
        }

        ArrayQueueIterator(ArrayQueue<T> deque) {
            this.deque = deque;
            this.cursor = -2;
            this.expectedModCount = deque.modCount;
        }

        @Override
        public Object clone() {
            return copy();
        }

        @Override
        public void dispose() {
            // Resets to the not-started marker, so a later hasNext starts again from head.
            this.cursor = -2;
        }

        @Override
        public boolean equals(Object obj) {
            if (!assertionsDisabled && obj == null) {
                throw new AssertionError();
            } else if (ArrayUtil.isSame(null, obj)) {
                return false;
            } else {
                if (ArrayUtil.isSame(this, obj)) {
                    return true;
                }
                if (!(obj instanceof ArrayQueueIterator)) {
                    return false;
                }
                ArrayQueueIterator iterator = (ArrayQueueIterator) obj;
                // Equal only when queue, cursor and captured modCount all match; hashCode mixes
                // the same three fields.
                if (ArrayUtil.equalsNullSafe(iterator.deque, this.deque) && iterator.cursor == this.cursor && iterator.expectedModCount == this.expectedModCount) {
                    return true;
                }
                return false;
            }
        }

        @Override
        public boolean hasNext() {
            // Fails as soon as the queue has changed since this iterator was created, even before
            // the first step.
            if (this.expectedModCount != this.deque.modCount) {
                throw new InvalidStateException();
            }
            // The first call loads the count at that moment; with 3 values the cursor goes 2, 1, 0
            // and the fourth call returns false.
            if (this.cursor == -2) {
                this.cursor = this.deque.count;
            }
            if (this.cursor == -1) {
                return false;
            }
            this.cursor--;
            if (this.cursor == -1) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return ((((this.deque != null ? this.deque.hashCode() : 0) * 31) + this.cursor) * 31) + this.expectedModCount;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T next() {
            // next does not advance; only hasNext moves the cursor, so next must follow a true
            // hasNext and returns the same value if called again.
            if (this.cursor < 0) {
                throw new InvalidStateException();
            }
            // Maps the countdown to a slot: with count 3, head 6 and length 8, cursor 2 gives
            // (3-1-2+6)%8 = 6, and cursor 0 wraps to slot 0.
            return (T) this.deque.elements[((this.deque.count - 1) - this.cursor + this.deque.head) % this.deque.elements.length];
        }

        @Override
        public void remove() {
            throw new UnsupportedFormatException();
        }

        public Object duplicate() {
            return copy();
        }

        @Override
        public void assign(Object value) {
            // Writes this iterator's state into value, not the other way round.
            copyTo((ArrayQueueIterator) value);
        }

        public ArrayQueueIterator copy() {
            ArrayQueueIterator holder = new ArrayQueueIterator<>();
            copyTo(holder);
            return holder;
        }

        /**
         * The queue reference is shared and only the position fields are copied, so both iterators
         * then move independently.
         */
        public void copyTo(ArrayQueueIterator holder) {
            holder.deque = this.deque;
            holder.cursor = this.cursor;
            holder.expectedModCount = this.expectedModCount;
        }
    }

    public ArrayQueue() {
        this.elements = new Object[0];
        this.self = this;
    }

    public ArrayQueue(Enumerable<T> iterable) {
        if (iterable == null) {
            throw new NullArgumentException("collection");
        }
        // Only a MutableCollection reports a size for presizing; other sources start from a
        // zero-length array and grow as values are added.
        MutableCollection<T> collection = iterable instanceof MutableCollection ? (MutableCollection<T>) iterable : null;
        this.elements = new Object[(collection != null ? collection.size() : 0)];
        Iterator<T> it = iterable.iterator();
        while (it.hasNext()) {
            // Values are appended in the source's iteration order, so pollFirst later returns them
            // in that order.
            addLast(it.next());
        }
        this.self = this;
    }

    private void grow(int capacity) {
        // Equal capacity is a no-op and leaves modCount unchanged.
        if (capacity == this.elements.length) {
            return;
        }
        if (capacity < this.count) {
            throw new InvalidStateException("shouldnt happen");
        }
        Object[] values = new Object[capacity];
        if (this.count > 0) {
            // copyTo unrolls the wrapped contents so the oldest value lands in slot 0; afterwards
            // head is 0 and tail equals count.
            copyTo(SystemArray.wrapVector(values), 0);
        }
        this.elements = values;
        this.tail = this.count;
        this.head = 0;
        // Growing counts as a change, so any live iterator fails on its next hasNext.
        this.modCount++;
    }

    @Override
    public void copyTo(SystemArray array, int idx) {
        if (array == null) {
            throw new NullArgumentException();
        } else if ((idx & 0xffffffffL) > (0xffffffffL & array.getTotalLength())) {
            // indices are compared as unsigned values, so a negative index is rejected too
            throw new ArgumentOutOfRangeException();
        } else if (array.getTotalLength() - idx < this.count) {
            // Raised when fewer than count slots remain after idx.
            throw new ArgumentException();
        } else if (this.count != 0) {
            try {
                // Slots from head to the array end; any values past that have wrapped to the
                // front.
                int before = this.elements.length - this.head;
                // Example: length 8, head 6, count 4 gives before 2, so slots 6 and 7 go to idx
                // and idx+1, then slots 0 and 1 to idx+2 and idx+3.
                SystemArray.copyRange(SystemArray.wrapVector(this.elements), this.head, array, idx, MathOps.minInt(this.count, before));
                if (this.count > before) {
                    SystemArray.copyRange(SystemArray.wrapVector(this.elements), 0, array, idx + before, this.count - before);
                }
            } catch (IndexOutOfRangeException e) {
                // An out-of-range copy is reported as ArgumentException.
                throw new ArgumentException();
            }
        }
    }

    public Object pollFirst() {
        // peekFirst throws InvalidStateException on an empty queue, so nothing is changed in that
        // case.
        Object value = peekFirst();
        Object[] array = this.elements;
        int index = this.head;
        // Clears the slot so the queue keeps no reference to the removed value.
        array[index] = null;
        this.head = index + 1;
        if (this.head == this.elements.length) {
            this.head = 0;
        }
        this.count--;
        this.modCount++;
        return value;
    }

    @Override
    public Iterator iterator() {
        return enumerator();
    }

    @Override
    public Object self() {
        return this.self;
    }

    public void addLast(Object value) {
        if (this.count == this.elements.length || this.tail == this.elements.length) {
            // Grows when every slot is used or tail sits at the end of a zero-length array; the
            // new size is twice the larger of count and tail, at least 4, e.g. 0 to 4, then 4 to
            // 8.
            grow(MathOps.maxInt(MathOps.maxInt(this.count, this.tail) << 1, 4));
        }
        Object[] array = this.elements;
        int index = this.tail;
        array[index] = value;
        this.tail = index + 1;
        // Wraps tail to 0 after the last slot is filled; the next call grows if count has reached
        // the length.
        if (this.tail == this.elements.length) {
            this.tail = 0;
        }
        this.count++;
        this.modCount++;
    }

    @Override
    public int size() {
        return this.count;
    }

    public Object peekFirst() {
        if (this.count == 0) {
            throw new InvalidStateException();
        }
        return this.elements[this.head];
    }

    @Override
    public ArrayQueueIterator enumerator() {
        // Each call captures the current modCount, so create the iterator after the last change.
        return new ArrayQueueIterator<>(this);
    }
}
