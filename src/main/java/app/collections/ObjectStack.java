/*
 * A growable last-in-first-out stack of objects kept in an array, where slots 0 to top hold the
 * elements from bottom to top and top is always count - 1. push doubles the array when it is full,
 * and pop halves it once the count falls to a quarter of the capacity while still above 16. Every
 * push, pop and clear bumps modCount, and StackIterator records that value at creation so it fails
 * if the stack changes during a walk. Iteration, copyTo and toArray all give the elements top
 * first, from newest to oldest.
 */
package app.collections;

import app.fax.tasks.TypeMarker;
import a.a.a.x5.b.a.array.ArrayOps;
import a.a.a.x5.b.a.array.Copyable;
import a.a.a.x5.b.a.array.SystemArray;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.InvalidStateException;
import app.convert.NotSupportedException;
import app.convert.NullArgumentException;

import java.util.Arrays;
import java.util.Iterator;

@TypeMarker
public class ObjectStack implements Copyable, Buffer2, Traversable {
    /**
     * Walks the stack from top to bottom. An index of -2 means not started and -1 means exhausted,
     * and hasNext moves the position before next reads it.
     */
    static final class StackIterator implements Copyable, Cursor2, Cloneable {
        @Override
        protected final Object clone()
                throws CloneNotSupportedException {
            final StackIterator result = new StackIterator();
            result.stack = stack;
            result.version = version;
            result.index = index;
            return result;
        }

        @Override
        public final boolean hasNext() {
            // A push, pop or clear made after this cursor was created changes modCount, so the
            // walk throws instead of reading shifted slots.
            if (version != stack.modCount)
                throw new InvalidStateException();
            // The first call starts at the top. An empty stack has top -1, so it returns false at
            // once.
            if (index == -2) {
                index = stack.top;
                return index != -1;
            }
            if (index == -1)
                return false;
            // Example: with 3 elements, top is 2, so successive calls land on 2, 1 and 0 and then
            // reach -1 and return false.
            index--;
            return index != -1;
        }

        @Override
        public final Object next() {
            // next only reads the slot that hasNext chose. Calling it before the first hasNext
            // (index -2) or after exhaustion (index -1) throws.
            if ((version != stack.modCount) || (index == -2) || (index == -1) || (index > stack.count))
                throw new InvalidStateException();
            else
                return stack.items[index];
        }

        @Override
        public final void remove() {
            throw new NotSupportedException();
        }

        private StackIterator() {
        }

        StackIterator(ObjectStack objectstack) {
            stack = objectstack;
            version = objectstack.modCount;
            index = -2;
        }

        private ObjectStack stack;
        private int version;
        private int index;
    }

    public ObjectStack() {
        capacity = 16;
        top = -1;
        items = new Object[capacity];
    }

    /**
     * Reallocates to exactly max(i, 16) slots and copies the first count items, so it serves both
     * growth and shrinking. The caller must pass at least count.
     */
    private void ensureCapacity(int i) {
        int j = Math.max(i, 16);
        Object aobj[] = new Object[j];
        SystemArray.copyObjects(items, 0, aobj, 0, count);
        capacity = j;
        items = aobj;
    }

    public void push(Object obj) {
        modCount++;
        // Example: a full stack of 16 gets 32 slots before the new element is stored.
        if (capacity == count) {
            int i = capacity << 1;
            ensureCapacity(i);
        }
        count++;
        top++;
        items[top] = obj;
    }

    public Object pop() {
        if (top == -1)
            throw new InvalidStateException();
        modCount++;
        Object obj = items[top];
        // Nulling the vacated slot drops the stack's reference to the popped object.
        items[top] = null;
        count--;
        top--;
        // Example: with capacity 128, popping down to count 32 passes both tests (32 <= 32 and 32
        // > 16), so the capacity becomes 64. At 16 or fewer elements the stack never shrinks.
        if (count <= capacity / 4 && count > 16)
            ensureCapacity(capacity / 2);
        return obj;
    }

    @Override
    public void copyTo(SystemArray systemarray, int i) {
        if (systemarray == null)
            throw new NullArgumentException("array");
        if (i < 0)
            throw new ArgumentOutOfRangeException("index");
        // Rejects multi-dimensional arrays, a start index at or past the end of a non-empty array,
        // and arrays with too little room left after i.
        if (systemarray.getRank() > 1 || (systemarray.getTotalLength() > 0) && (i >= systemarray.getTotalLength()) || (count > systemarray.getTotalLength() - i))
            throw new ArgumentException();
        // Writes top first: items[top] goes to position i and items[0] to position i + count - 1.
        int j = top;
        do {
            if (j == -1)
                break;
            Object obj = items[j];
            systemarray.setAt(obj, count - (j + 1) + i);
            j--;
        } while (true);
    }

    @Override
    public Cursor2 cursor() {
        return new StackIterator(this);
    }

    @Override
    public Iterator iterator() {
        // Gives the same top-to-bottom StackIterator that cursor returns.
        return cursor();
    }

    public void clear() {
        modCount++;
        for (int i = 0; i < count; i++)
            items[i] = null;
        count = 0;
        top = -1;
    }

    @Override
    public Object self() {
        return this;
    }

    /**
     * A null argument matches only null slots. Any other argument has its equals called against
     * each stored element.
     */
    public boolean contains(Object obj) {
        if (count == 0)
            return false;
        if (obj == null) {
            for (int i = 0; i < count; i++)
                if (items[i] == null)
                    return true;
        } else {
            for (int j = 0; j < count; j++)
                if (obj.equals(items[j]))
                    return true;
        }
        return false;
    }

    @Override
    public int size() {
        return count;
    }

    public <T>  T[] toArray(T[] result_array) {
        // For a short array, a new array of the same runtime type is sized to count and reversed,
        // so the top element comes first.
        if (result_array.length < count) {
            final Object[] result = Arrays.copyOf(items, count, result_array.getClass());
            ArrayOps.reverse(result);
            return (T[]) result;
        }
        System.arraycopy(items, 0, result_array, 0, count);
        // When the given array has room to spare, the slot just after the last element is set to
        // null.
        if (result_array.length > count)
            result_array[count] = null;
        // Reverses the copied range in place, so the given array also holds the elements top
        // first.
        for (int i = 0, j = count - 1; i < j; i++, j--) {
            final T t = result_array[i];
            result_array[i] = result_array[j];
            result_array[j] = t;
        }
        return result_array;
    }

    public Object peek() {
        if (top == -1)
            throw new InvalidStateException();
        else
            return items[top];
    }

    private int capacity;
    private int count;
    /**
     * Slots 0 to top hold the elements from bottom to top, and slots from count on are null.
     */
    private Object items[];
    /**
     * Bumped by every push, pop and clear. Cursors compare against it to detect changes.
     */
    private int modCount;
    private int top;
}
