/*
 * A LIFO stack over a growable array whose top is the last used slot: push appends, while pop and
 * peek read elements[size - 1]. push and pop bump modCount; ArrayStackIterator captures it and its
 * hasNext throws once it changes. Both the iterator and copyTo present values from top to bottom,
 * the iterator by counting its index down and copyTo by reversing the copied range.
 */
package app.collect.util;

import a.a.a.x5.b.a.array.ArrayOps;
import a.a.a.x5.b.a.array.ArrayUtil;
import app.convert.Disposable;
import a.a.a.x5.b.a.array.SystemArray;
import app.collections.Buffer2;
import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.b.a.convert.BaseHolder;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.IndexOutOfRangeException;
import app.convert.InvalidStateException;
import app.convert.NotSupportedException;
import app.convert.NullArgumentException;
import app.fax.tasks.TypeMarker;

import java.util.Arrays;
import java.util.Iterator;

@TypeMarker
public class ArrayStack<T> implements Buffer2<T>, Enumerable<T> {
    /**
     * Null until the first push allocates it; contains and copyTo treat null as empty.
     */
    private Object[] elements;
    private int size;
    private int modCount;

    @TypeMarker
    public static class ArrayStackIterator<T> extends BaseHolder<ArrayStackIterator> implements Disposable, Enumerator<T> {
        private static boolean assertionsDisabled = true;
        /**
         * Index of the current value: -2 before the first hasNext, -1 once done or disposed.
         */
        private int cursor;
        private int expectedModCount;
        private ArrayStack<T> stack;

        public ArrayStackIterator() {
        }

        ArrayStackIterator(ArrayStack<T> stack) {
            this.stack = stack;
            this.cursor = -2;
            this.expectedModCount = stack.modCount;
        }

        @Override
        public Object clone() {
            return copy();
        }

        @Override
        public void dispose() {
            // Marks the iterator finished, so hasNext returns false from then on, after its
            // modCount check.
            this.cursor = -1;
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
                if (!(obj instanceof ArrayStackIterator)) {
                    return false;
                }
                ArrayStackIterator iterator = (ArrayStackIterator) obj;
                if (ArrayUtil.equalsNullSafe(iterator.stack, this.stack) && iterator.cursor == this.cursor && iterator.expectedModCount == this.expectedModCount) {
                    return true;
                }
                return false;
            }
        }

        @Override
        public boolean hasNext() {
            if (this.expectedModCount != this.stack.modCount) {
                // A change to the stack is reported here as IllegalStateException, while next
                // reports a bad position as InvalidStateException.
                throw new IllegalStateException();
            }
            if (this.cursor == -2) {
                // With size 3 the cursor goes 2, 1, 0, then -1 and false, so values come from the
                // top down.
                this.cursor = this.stack.size;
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
            return ((((this.stack != null ? this.stack.hashCode() : 0) * 31) + this.cursor) * 31) + this.expectedModCount;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T next() {
            if (this.cursor < 0) {
                throw new InvalidStateException();
            }
            // Reads the slot at cursor without advancing; only hasNext moves the cursor.
            return (T) this.stack.elements[this.cursor];
        }

        @Override
        public void remove() {
            throw new NotSupportedException();
        }

        public Object duplicate() {
            return copy();
        }

        @Override
        public void assign(Object value) {
            // Writes this iterator's state into value, not the other way round.
            copyTo((ArrayStackIterator) value);
        }

        public ArrayStackIterator copy() {
            ArrayStackIterator holder = new ArrayStackIterator<>();
            copyTo(holder);
            return holder;
        }

        public void copyTo(ArrayStackIterator holder) {
            holder.stack = this.stack;
            holder.cursor = this.cursor;
            holder.expectedModCount = this.expectedModCount;
        }
    }

    @Override
    public void copyTo(SystemArray array, int idx) {
        try {
            if (array == null) {
                throw new NullArgumentException();
            } else if (idx < 0) {
                throw new ArgumentOutOfRangeException("idx");
            } else if (this.elements == null || this.size <= 0) {
            } else {
                // Reached only with values to copy; an empty or unallocated stack returns earlier
                // without checking idx against the length.
                if (idx > array.getTotalLength()) {
                    throw new ArgumentOutOfRangeException("idx");
                } else if (this.size <= array.getTotalLength() - idx) {
                    // Copies bottom to top, then reverses in place: after pushes a, b, c the
                    // target holds c, b, a from idx on.
                    SystemArray.copyRange(SystemArray.wrapVector(this.elements), 0, array, idx, this.size);
                    SystemArray.reverseRange(array, idx, this.size);
                } else {
                    throw new ArgumentException("idx");
                }
            }
        } catch (IndexOutOfRangeException e) {
            // An out-of-range copy is reported as ArgumentException.
            throw new ArgumentException();
        }
    }

    @Override
    public Iterator iterator() {
        return enumerator();
    }

    public boolean contains(Object value) {
        // Searches only the live range [0, size), so cleared slots above the top are never
        // matched.
        return this.elements != null && ArrayOps.indexOf(this.elements, value, 0, this.size) != -1;
    }

    @Override
    public Object self() {
        return this;
    }

    public Object peek() {
        if (this.size != 0) {
            return this.elements[this.size - 1];
        }
        throw new InvalidStateException();
    }

    @Override
    public int size() {
        return this.size;
    }

    public void push(Object value) {
        if (this.elements == null || this.size == this.elements.length) {
            if (this.elements == null) {
                this.elements = new Object[16];
            }
            // A null array is created and then copied at 16 slots because size is 0; a full array
            // doubles, e.g. 16 to 32.
            this.elements = Arrays.copyOf(this.elements, this.size == 0 ? 16 : this.size * 2);
        }
        // Bumped before the store, so any live iterator fails on its next hasNext.
        this.modCount++;
        this.elements[this.size] = value;
        this.size++;
    }

    /** Pops the top value; the vacated slot is cleared, as pop does. */
    public Object popAndClear() {
        return pop();
    }

    @SuppressWarnings("unchecked")
    public T pop() {
        if (this.size != 0) {
            this.modCount++;
            Object[] array = this.elements;
            int top = this.size - 1;
            this.size = top;
            Object value = array[top];
            // Clears the vacated slot so the stack keeps no reference to the popped value.
            this.elements[this.size] = null;
            return (T) value;
        }
        throw new InvalidStateException();
    }

    @Override
    public ArrayStackIterator<T> enumerator() {
        // Each call captures the current modCount, so create the iterator after the last change.
        return new ArrayStackIterator<>(this);
    }
}
