/*
 * Keeps values in a ring of doubly linked nodes, holding only the tail; add splices each new node
 * just before the old tail and makes it the tail, so tail is the newest value and its prev,
 * returned by first, is the oldest. Walking next from the tail, as find and the iterator do,
 * visits values newest to oldest and stops on reaching the tail again. Add and unlink bump
 * modCount, and iterators compare it with their snapshot in hasNext and reset.
 */
package app.collections4;

import app.convert.ArgumentNullException;
import app.convert.Disposable2;
import app.convert.InvalidOperationException;
import app.convert.ObjectDisposedException;
import app.convert.ObjectHelper;
import app.misc.Constants;
import app.value.TypedValue;
import app.value.ValueConverter;

import java.util.Iterator;

public class CircularList<T> implements Collection2<T> {
	private long count;

	/**
	 * Set to each new node by add and cleared by unlink when the count falls to zero;
	 * package-private so the iterator and Node2.nextNode can read it.
	 */
	Node2<T> tail;

	private long modCount;

	/**
	 * Also rejects a node already unlinked, since Node2.unlink clears its owner.
	 */
	private void checkOwner(Node2<T> node) {
		if (node == null) throw new ArgumentNullException("node");
		if (node.getOwner() != this) throw new InvalidOperationException();
	}

	/** Adds the value at the end, as {@link #add(Object)} does. */
	@Override
	public void add2(Object item) {
		add((T) item);
	}

	/**
	 * Adding A, then B, then C gives the ring C, B, A along next from the tail, and first()
	 * returns A.
	 */
	public Node2<T> add(T value) {
		Node2<T> newNode;
		Node2<T> currentTail = this.tail;
		if (currentTail == null) {
		   // Constructor for first-node
		   newNode = new Node2<T>(this, value);
		}
		else {
		   // Constructor for next-node, inserted just before the current tail
		   newNode = new Node2<T>(this, value, currentTail.prev, currentTail);
		}
		count = count + 1;
		modCount = modCount + 1;
		tail = newNode;
		return newNode;
	}

	@Override
	public Iterator iterator() {
		return createIterator();
	}

	@Override
	public CircularListIterator<T> getEnumerator() {
		return createIterator();
	}

	/**
	 * With duplicates, the walk from the tail finds the most recently added match; null matches
	 * only a node holding null. Returns null on an empty list or no match.
	 */
	public Node2<T> find(T value) {
		Node2<T> currentTail = this.tail;
		if (currentTail == null) return null;
		Node2<T> node = currentTail;
		while (true) // search circularly:
		{
			if (value == null && node.getValue() == null
				|| value != null && value.equals(ValueConverter.toT(node.getValue())))
				return node;
			node = node.next;
			if (node == currentTail) break;
		}
		return null;
	}

	public Node2<T> last() {
		return tail;
	}

	public Node2<T> first() {
		Node2<T> currentTail = this.tail;
		return currentTail != null ? currentTail.prev : null;
	}

	@Override
	public int size() {
		return ValueConverter.toInt(count, 10);
	}

	@Override
	public CircularListIterator<T> createIterator() {
		return new CircularListIterator<T>(this);
	}

	/**
	 * Removing the sole node leaves tail null; if another tail is removed, tail moves to its next
	 * node.
	 */
	public void unlink(Node2<T> node) {
		checkOwner(node);
		--count;
		// removing the last node empties the list
		if (ValueConverter.toUint(Long.valueOf(count), 10) == 0L) tail = null;
		if (node == tail) tail = node.next;
		++modCount;
			// Must run last because it clears next, which the tail step above reads.
			node.unlink();
	}

	/**
	 * Removes only the match find reports, and returns false when there is none.
	 */
	public boolean removeObject(Object value) {
		Node2<T> node = find((T)value);
		if (node == null) return false;
		unlink(node);
		return true;
	}

	/**
	 * hasNext moves the cursor once per element, however often it is called before next; next
	 * moves it first when hasNext was not called.
	 */
	public static class CircularListIterator<T> extends TypedValue<CircularListIterator> implements Enumerator<T>, Disposable2 {
		// Instance variables ========================================================================================================================================
		private Constants cursorState;

		private CircularList<T> list;
		/**
		 * Cursor is set 'on' the current Node2. Node2 can be null, that means the next step starts at the list tail.
		 */
		private Node2<T> cursor;

		/**
		 * Starts at -1 and rises per step, so the first element gets 0; back to -1 at the end and
		 * on reset.
		 */
		private int index;
		/**
		 * The list's modCount when this iterator was made.
		 */
		private long expectedCount;
		/**
		 * Set by hasNext and cleared only when next returns an element; it stays set after the
		 * end.
		 */
		private boolean peeked;

		/**
		 * Leaves list null, so the result acts as disposed until copyTo fills it, as getValue4
		 * does.
		 */
		public CircularListIterator() {

		}

		CircularListIterator(CircularList<T> list) {
			this.list = list;
			this.cursor = null;
			this.index = -1;
			this.expectedCount = list.modCount;
		}

		@Override
		public Object clone() {
			return getValue4();
		}

		/**
		 * Any later call that checks list, including a second dispose, throws.
		 */
		@Override
		public void dispose() {
			if (this.list == null) throw new ObjectDisposedException(null);
			this.cursor = null;
			this.list = null;
		}

		@Override
		public boolean equals(Object obj) {
			assert obj != null;

			if (ObjectHelper.isSameRef(null, obj)) return false;
			if (ObjectHelper.isSameRef(this, obj)) return true;
			if (!(obj instanceof CircularListIterator)) return false;
			CircularListIterator other = (CircularListIterator) obj;
			return ObjectHelper.equalsNullSafe(other.list, list) && ObjectHelper.equalsNullSafe(other.cursor, cursor) && other.index == index && other.expectedCount == expectedCount && ObjectHelper.equalsNullSafe(other.cursorState, cursorState);
		}

		/**
		 * Starts at the tail and reports false on wrapping back to it, setting index back to -1.
		 * Further calls keep reporting false until reset. Throws once the list was added to or
		 * unlinked from.
		 */
		@Override
		public boolean hasNext() {
			if (this.list == null) throw new ObjectDisposedException(null);
			if (ValueConverter.toUint(Long.valueOf(this.expectedCount), 10) != ValueConverter.toUint(Long.valueOf(this.list.modCount), 10)) throw new InvalidOperationException("list modified");
			if (this.peeked) return this.cursor != null;
			this.peeked = true;
			// A null cursor means no step taken yet, so the walk begins at the tail; on an empty
			// list the first call returns false.
			if (this.cursor == null) this.cursor = this.list.tail;
			else {
				this.cursor = this.cursor.next;
				// Coming back to the tail marks a full lap.
				if (this.cursor == this.list.tail) this.cursor = null;
			}
			if (this.cursor == null) {
				this.index = -1;
				return false;
			}
			++this.index;
			return true;
		}

		/**
		 * Mixes the fields equals compares, folding expectedCount by xoring its high and low
		 * halves.
		 */
		@Override
		public int hashCode() {
			int hash = 0;
			hash = hash * 31 + (list != null ? list.hashCode() : 0);
			hash = hash * 31 + (cursor != null ? cursor.hashCode() : 0);
			hash = hash * 31 + index;
			hash = hash * 31 + (int) (expectedCount ^ (expectedCount >>> 32));
			hash = hash * 31 + (cursorState != null ? cursorState.hashCode() : 0);
			return hash;
		}

		@Override
		public CircularListIterator getValue4() {
			CircularListIterator tvclone = new CircularListIterator<>();
			copyTo(tvclone);
			return tvclone;
		}

		/**
		 * Returns null after the end.
		 */
		@Override
		public T next() {
			if (this.list == null) throw new ObjectDisposedException(null);
			// Lets next be used without hasNext.
			if (!this.peeked) hasNext();
			Node2<T> currentCursor = this.cursor;
			if (currentCursor == null) return null;
			this.peeked = false;
			return (T) currentCursor.getValue();
		}

		/**
		 * The copy shares the list and continues from this position.
		 */
		public void copyTo(CircularListIterator copy) {
			copy.list = this.list;
			copy.cursor = this.cursor;
			copy.index = this.index;
			copy.expectedCount = this.expectedCount;
			copy.peeked = this.peeked;
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void reset() {
			// A list changed since creation makes reset throw too, so the iterator cannot be
			// revived.
			if (this.list == null) throw new ObjectDisposedException(null);
			if (ValueConverter.toUint(Long.valueOf(this.expectedCount), 10) != ValueConverter.toUint(Long.valueOf(this.list.modCount), 10)) throw new InvalidOperationException("list modified");
			this.cursor = null;
			this.index = -1;
			this.peeked = false;
		}
	}
}
