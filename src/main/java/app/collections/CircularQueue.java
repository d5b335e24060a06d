/*
 * A growable first-in first-out ring buffer: add writes at tail and poll reads at head, both
 * wrapping modulo the array length, while size counts the stored items. When an add finds the
 * array full, the array is enlarged by the growth factor and the contents are copied unwrapped to
 * the front, so head becomes 0 and tail becomes size. copyTo, toArray and the cursor all read
 * items in queue order from head. add, poll and clear bump modCount, and a cursor fails once it
 * sees a change made after it was created.
 */
package app.collections;

import a.a.a.x5.b.a.array.Copyable;
import a.a.a.x5.b.a.array.SystemArray;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.InvalidStateException;
import app.convert.NotSupportedException;
import app.convert.NullArgumentException;
import app.fax.tasks.Annotation2;

import java.util.Arrays;
import java.util.Iterator;

@Annotation2
public class CircularQueue implements Copyable, Buffer2, Traversable {
    private Object[] elements;
    private int head = 0;
    private int modCount = 0;
    private int size = 0;
    /**
     * The growth factor times 100, so 2.0 is stored as 200.
     */
    private int growPercent;
    private int tail = 0;

    public CircularQueue() {
        this(32, 2.0f);
    }

    public CircularQueue(int capacity2) {
        this(capacity2, 2.0f);
    }

    public CircularQueue(int capacity2, float growFactor) {
        if (capacity2 < 0) {
            throw new ArgumentOutOfRangeException("capacity", "Needs a non-negative number");
        } else if (!(growFactor >= 1.0f) || !(growFactor <= 10.0f)) {
            throw new ArgumentOutOfRangeException("growFactor", "Queue growth factor must be between 1.0 and 10.0, inclusive");
        } else {
            this.elements = new Object[capacity2];
            this.growPercent = (int) (growFactor * 100.0f);
        }
    }

    public Object peek() {
        if (this.size > 0) {
            return this.elements[this.head];
        }
        throw new InvalidStateException();
    }

    @Override
    public void copyTo(SystemArray systemArray, int index) {
        if (systemArray == null) {
            throw new NullArgumentException("array");
        } else if (index < 0) {
            throw new ArgumentOutOfRangeException("index");
        } else if (systemArray.getRank() > 1 || (index != 0 && index >= systemArray.getTotalLength())) {
            throw new ArgumentException();
        } else if (this.size <= systemArray.getTotalLength() - index) {
            // Copy the part from head to the end of the buffer, then the wrapped-around part.
            int head_to_end = this.elements.length - this.head;
            // Example: length 8, head 6, size 4 copies slots 6 and 7 first, then slots 0 and 1
            // after them.
            SystemArray.copyRange(SystemArray.wrapVector(this.elements), this.head, systemArray, index, this.size > head_to_end ? head_to_end : this.size);
            if (this.size > head_to_end) {
                SystemArray.copyRange(SystemArray.wrapVector(this.elements), 0, systemArray, index + head_to_end, this.size - head_to_end);
            }
        } else {
            throw new ArgumentException();
        }
    }

    @Override
    public Cursor2 cursor() {
        return new Itr(this);
    }

    @Override
    public Iterator iterator() {
        return cursor();
    }

    public void clear() {
        this.modCount++;
        this.head = 0;
        this.size = 0;
        this.tail = 0;
        for (int i = this.elements.length - 1; i >= 0; i--) {
            this.elements[i] = null;
        }
    }

    @Override
    public Object self() {
        return this;
    }

    public <T> T[] toArray(T[] a) {
        // A shorter array is replaced by a copy of it with length size and the same element type;
        // a longer one gets null after the last item.
        T[] result = a.length < this.size ? Arrays.copyOf(a, this.size) : a;
        // Copy in queue order, starting at head and wrapping around.
        int headToEnd = this.elements.length - this.head;
        System.arraycopy(this.elements, this.head, result, 0, Math.min(this.size, headToEnd));
        if (this.size > headToEnd) {
            System.arraycopy(this.elements, 0, result, headToEnd, this.size - headToEnd);
        }
        if (result.length > this.size) {
            result[this.size] = null;
        }
        return result;
    }

    @Override
    public int size() {
        return this.size;
    }

    public Object poll() {
        this.modCount++;
        // modCount has already changed even when the queue is empty and this throws.
        if (this.size > 0) {
            Object removed = this.elements[this.head];
            Object[] objArr = this.elements;
            int i = this.head;
            this.head = i + 1;
            // The slot is cleared so the queue no longer holds the removed object.
            objArr[i] = null;
            this.head %= this.elements.length;
            this.size--;
            return removed;
        }
        throw new InvalidStateException();
    }

    public void add(Object obj) {
        this.modCount++;
        if (this.size == this.elements.length) {
            // Grow by growPercent, by at least one slot, and unwrap the contents into the new buffer.
            int newcapacity = (this.elements.length * this.growPercent) / 100;
            if (newcapacity < this.elements.length + 1) {
                newcapacity = this.elements.length + 1;
            }
            Object[] newelements = new Object[newcapacity];
            // copyTo at index 0 lays the items out from slot 0 in queue order, which is why head
            // and tail are reset next.
            copyTo(SystemArray.wrapVector(newelements), 0);
            this.elements = newelements;
            this.head = 0;
            this.tail = this.head + this.size;
        }
        Object[] objArr = this.elements;
        int i = this.tail;
        this.tail = i + 1;
        objArr[i] = obj;
        this.tail %= this.elements.length;
        this.size++;
    }

    @Annotation2
    static final class Itr implements Copyable, Cursor2 {
        private CircularQueue owner;
        private int expectedMod;
        private int index;

        Itr(CircularQueue owner2) {
            this.owner = owner2;
            this.expectedMod = this.owner.modCount;
            // -1 means before the first item; hasNext, not next, moves the index forward.
            this.index = -1;
        }

        @Override
        public final boolean hasNext() {
            if (this.expectedMod != this.owner.modCount) {
                throw new InvalidStateException();
            } else if (this.index >= this.owner.size - 1) {
                this.index = Integer.MAX_VALUE;
                return false;
            } else {
                this.index++;
                return true;
            }
        }

        @Override
        public final Object next() {
            if (this.expectedMod != this.owner.modCount || this.index < 0 || this.index >= this.owner.size) {
                throw new InvalidStateException();
            }
            // next does not advance: it reads the item at the index hasNext last chose, so each
            // next must follow its own hasNext call.
            return this.owner.elements[(this.owner.head + this.index) % this.owner.elements.length];
        }

        @Override
        public final void remove() {
            throw new NotSupportedException();
        }
    }
}
