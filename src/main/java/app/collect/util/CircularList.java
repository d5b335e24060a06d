/*
 * A circular doubly linked list of CircularNode values, in which head is the most recently added
 * node and head.prev the oldest. addLast splices the new node in just before head and then makes
 * it head, so following next from head yields the newest value first and returns to head after one
 * lap. removeNode, remove and clear unlink nodes. Unlinked nodes lose their list reference, which
 * checkNode uses to reject foreign or removed nodes. Adding and removing change modCount, which
 * CircularListIterator compares on each hasNext; add and the serialization hooks throw.
 */
package app.collect.util;

import a.a.a.x5.b.a.array.ArrayUtil;
import app.convert.Disposable;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.MutableCollection;
import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.InvalidStateException;
import app.convert.NullArgumentException;
import app.convert.ObjectDisposedException;
import app.convert.UnsupportedFormatException;
import app.fax.tasks.TypeMarker;
import app.serialization.FieldSpec;
import app.serialization.Mutable;
import app.serialization.ObjectRecord;
import app.serialization.Recordable;

import java.util.Iterator;

@TypeMarker
public class CircularList<T> implements Mutable, Recordable, MutableCollection<T> {
    /**
     * Both counters are long; size() narrows size to int through ValueConverter.
     */
    private long modCount;
    private long size;
    /**
     * Newest node, or null when empty; package-visible so CircularNode.getNext can detect the end
     * of a lap.
     */
    CircularNode<T> head;

    public static class CircularListIterator<T> extends BaseHolder<CircularListIterator> implements Mutable, Recordable, Disposable, Enumerator<T> {
        private static boolean assertionsDisabled = true;
        /**
         * Zero-based position of the value last reached; -1 before the start and after the end.
         */
        private int index;
        /**
         * Null from the constructor; it is only copied, compared and hashed.
         */
        private ObjectRecord extra;
        private long expectedModCount;
        private CircularList<T> list;
        /**
         * Node last reached; null before the first step and after a full lap.
         */
        private CircularNode<T> next;
        /**
         * True when hasNext has already advanced and its answer is pending, so repeated hasNext
         * calls do not skip values.
         */
        private boolean peeked;

        public CircularListIterator() {
        }

        CircularListIterator(CircularList<T> list) {
            this.extra = null;
            this.list = list;
            this.next = null;
            this.index = -1;
            this.expectedModCount = list.modCount;
        }

        @Override
        public void onDeserialization(Object value) {
            throw new UnsupportedFormatException();
        }

        @Override
        public Object clone() {
            return copy();
        }

        @Override
        public void dispose() {
            // A second dispose throws ObjectDisposedException, as do hasNext and next after
            // disposal.
            if (this.list == null) {
                throw new ObjectDisposedException(null);
            }
            this.next = null;
            this.list = null;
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
                if (!(obj instanceof CircularListIterator)) {
                    return false;
                }
                CircularListIterator other = (CircularListIterator) obj;
                if (ArrayUtil.equalsNullSafe(other.list, this.list) && ArrayUtil.equalsNullSafe(other.next, this.next) && other.index == this.index && other.expectedModCount == this.expectedModCount && ArrayUtil.equalsNullSafe(other.extra, this.extra)) {
                    return true;
                }
                return false;
            }
        }

        @Override
        public boolean hasNext() {
            if (this.list == null) {
                throw new ObjectDisposedException(null);
            } else if (ValueConverter.toUnsignedLongByType(Long.valueOf(this.expectedModCount), 10) == ValueConverter.toUnsignedLongByType(Long.valueOf(this.list.modCount), 10)) {
                // A pending answer is returned without moving, so hasNext may be called any number
                // of times per value.
                if (this.peeked) {
                    return this.next != null;
                }
                this.peeked = true;
                // The first step starts at head; later steps follow next and stop on coming back
                // round to head.
                if (this.next == null) {
                    this.next = this.list.head;
                } else {
                    this.next = this.next.next;
                    if (this.next == this.list.head) {
                        this.next = null;
                    }
                }
                // At the end index resets to -1 while peeked stays true, so further hasNext calls
                // keep returning false.
                if (this.next == null) {
                    this.index = -1;
                    return false;
                }
                this.index++;
                return true;
            } else {
                throw new InvalidStateException("list modified");
            }
        }

        @Override
        public int hashCode() {
            return (((((this.list != null ? this.list.hashCode() : 0) * 31 + (this.next != null ? this.next.hashCode() : 0)) * 31 + this.index) * 31 + (int) (this.expectedModCount ^ (this.expectedModCount >>> 32))) * 31) + (this.extra != null ? this.extra.hashCode() : 0);
        }

        @Override
        public void fillRecord(ObjectRecord stream, FieldSpec spec) {
            throw new UnsupportedFormatException();
        }

        @Override
        @SuppressWarnings("unchecked")
        public T next() {
            if (this.list == null) {
                throw new ObjectDisposedException(null);
            } else {
                // next also works without a prior hasNext, because it advances first.
                if (!this.peeked) {
                    hasNext();
                }
                // Past the end it returns null rather than throwing.
                if (this.next == null) {
                    return (T) null;
                }
                // Clears the pending flag so the next hasNext advances to the following node.
                this.peeked = false;
                return (T) this.next.getValue();
            }
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object duplicate() {
            return copy();
        }

        @Override
        public void assign(Object value) {
            // Writes this iterator's state into value, not the other way round.
            copyTo((CircularListIterator) value);
        }

        public CircularListIterator copy() {
            CircularListIterator holder = new CircularListIterator<>();
            copyTo(holder);
            return holder;
        }

        public void copyTo(CircularListIterator holder) {
            // The list and node references are shared, not cloned; only the position fields become
            // independent.
            holder.list = this.list;
            holder.next = this.next;
            holder.index = this.index;
            holder.peeked = this.peeked;
            holder.expectedModCount = this.expectedModCount;
            holder.extra = this.extra;
        }
    }

    private void checkNode(CircularNode<T> node) {
        if (node == null) {
            throw new NullArgumentException("node");
        } else if (node.getList() != this) {
            throw new InvalidStateException();
        }
    }

    public void removeNode(CircularNode<T> node) {
        checkNode(node);
        this.size--;
        // The count, converted by ValueConverter, is checked for zero; removing the last node
        // empties head, and the head check below is then skipped because node is not null.
        if (ValueConverter.toUnsignedLongByType(Long.valueOf(this.size), 10) == 0) {
            this.head = null;
        }
        // head must move to its successor before unlink clears node.next.
        if (node == this.head) {
            this.head = this.head.next;
        }
        this.modCount++;
        node.unlink();
    }

    public CircularNode<T> getLast() {
        if (this.head != null) {
            // head.prev is the oldest node, the first one added; after adding a, b, c it returns
            // a.
            return this.head.prev;
        }
        return null;
    }

    @Override
    public boolean add(T value) {
        // Only addLast adds values; this collection method always throws.
        throw new UnsupportedFormatException();
    }

    /** Not supported, as add is not. */
    @Override
    public void onDeserialization(Object sender) {
        throw new UnsupportedFormatException();
    }

    /** Unlinks every node, so nodes held elsewhere no longer belong to this list. */
    @Override
    public void clear() {
        CircularNode<T> node = this.head;
        // Walks exactly size nodes, one full lap.
        for (long i = this.size; i > 0; i--) {
            // next is read before unlink, because unlink nulls the node's links.
            CircularNode<T> next = node.next;
            node.unlink();
            node = next;
        }
        this.head = null;
        this.size = 0;
        this.modCount++;
    }

    /** Copies the values in walking order (newest first) into array from index on. */
    @Override
    public void copyTo(Object[] array, int index) {
        if (array == null) {
            throw new NullArgumentException("array");
        }
        // index equal to array.length passes this check and then succeeds only when the list is
        // empty.
        if (index < 0 || index > array.length) {
            throw new app.convert.ArgumentOutOfRangeException("index");
        }
        if (array.length - index < size()) {
            throw new app.convert.ArgumentException("Insufficient space in the target array.");
        }
        CircularNode<T> node = this.head;
        // getNext returns null on coming back to head, ending the walk after one lap.
        while (node != null) {
            array[index++] = node.getValue();
            node = node.getNext();
        }
    }

    @Override
    public Iterator iterator() {
        return enumerator();
    }

    @Override
    public void fillRecord(ObjectRecord stream, FieldSpec spec) {
        throw new UnsupportedFormatException();
    }

    @Override
    public CircularListIterator enumerator() {
        return new CircularListIterator<>(this);
    }

    @Override
    public int size() {
        return ValueConverter.toIntByType(this.size, 10);
    }

    public CircularNode<T> addLast(T value) {
        CircularNode<T> node;
        if (this.head == null) {
            // The first node links to itself in both directions.
            node = new CircularNode<>(this, value);
        } else {
            // Placed between the oldest node and head and then made head; after adding a, b, c the
            // order from head is c, b, a.
            node = new CircularNode<>(this, value, this.head.prev, this.head);
        }
        this.size++;
        this.modCount++;
        this.head = node;
        // The returned node can be passed to removeNode later.
        return node;
    }

    public CircularNode<T> getHead() {
        return this.head;
    }

    public CircularNode<T> findNode(T value) {
        CircularNode<T> current = this.head;
        if (this.head == null) {
            return null;
        }
        while (true) {
            // A null value matches the first node holding null; otherwise equals is called on the
            // value being sought.
            if (value != null || current.getValue() != null) {
                if (value != null && value.equals(current.getValue())) {
                    return current;
                }
                current = current.next;
                // Back at head after one lap means there is no match.
                if (current == this.head) {
                    return null;
                }
            } else {
                return current;
            }
        }
    }

    @Override
    public boolean remove(Object value) {
        // Searches from head, so among duplicates the most recently added one is removed.
        CircularNode<T> node = findNode((T) value);
        if (node == null) {
            return false;
        }
        removeNode(node);
        return true;
    }
}
