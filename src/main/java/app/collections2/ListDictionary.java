/*
 * Stores key-value pairs in a singly linked list and searches it linearly, using either equals or
 * the supplied Comparator. New keys are appended after the last node the search visited, so
 * iteration follows insertion order. Every insert, removal and clear increments version.
 * ListDictionaryEnumerator captures version on creation and fails on later use if it changed, and
 * ListDictionaryView wraps that enumerator to expose only keys or only values. Null keys are
 * rejected by every keyed lookup.
 */
package app.collections2;

import app.collections.Buffer2;
import app.collections.Cursor2;
import app.collections.EntryCursor;
import app.collections.KeyedCollection;
import app.collections.MapEntry;
import app.collections.Traversable;
import app.fax.tasks.Annotation2;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.InvalidStateException;
import app.convert.NullArgumentException;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.array.SystemArray;

import java.util.Comparator;
import java.util.Iterator;

@Annotation2
public class ListDictionary implements Buffer2, KeyedCollection, Traversable {
	private int count = 0;
	private int version = 0;
	private Comparator comparer = null;
	private ListDictionaryNode head = null;

	public ListDictionary() { }

	public ListDictionary(Comparator comparator) {
		this();
		this.comparer = comparator;
	}

	/**
	 * Returns the matching node and leaves the node before it in outParam[0]. With no match,
	 * outParam[0] ends as the tail, or null for an empty list, and insertAfter uses that to
	 * append.
	 */
	private ListDictionaryNode findWithPrevious(Object key, ListDictionaryNode[] outParam) {

		if (key == null) {
			throw new NullArgumentException("key", "Attempted lookup for a null key.");
		}

		ListDictionaryNode foo = this.head;
		outParam[0] = null;
		if (this.comparer == null) {
			while (foo != null && !key.equals(foo.key)) {
				outParam[0] = foo;
				foo = foo.next;
			}

		}
		else {
			while (foo != null && this.comparer.compare(key, foo.key) != 0) {
				outParam[0] = foo;
				foo = foo.next;
			}
		}
		return foo;
	}

	/**
	 * A null node inserts at the head. Coming from findWithPrevious with no match, that happens
	 * only when the list is empty.
	 */
	private void insertAfter(Object key, Object keyValue, ListDictionaryNode node) {
		if (node == null) {
			this.head = new ListDictionaryNode(key, keyValue, this.head);
		}
		else {
			node.next = new ListDictionaryNode(key, keyValue, node.next);
		}
		this.count++;
		this.version++;
	}

	private ListDictionaryNode findNode(Object key) {
		ListDictionaryNode listnode;
		if (key == null) {
			throw new NullArgumentException( "key", "Attempted lookup for a null key.");
		}

		if (comparer == null) {
			listnode = head;
			while (listnode!=null && !key.equals(listnode.key)) {
				listnode = listnode.next;
			}
		}
		else {
			listnode = head;
			while (listnode!=null && comparer.compare(key, listnode.key)!=0) {
				listnode = listnode.next;
			}
		}
		return listnode;
	}

	/**
	 * Returns the value stored for the key, or null when no node matches or the stored value is
	 * null.
	 */
	@Override
	public Object removeAt(Object key) {
		ListDictionaryNode node = findNode(key);
		if (node==null) {
			return null;
		}
		return node.value;
	}

	/**
	 * Overwrites an existing value in place without bumping version, so open enumerators stay
	 * usable; an unknown key is appended at the tail.
	 */
	@Override
	public void put(Object key, Object value) {
		ListDictionaryNode parent[] = new ListDictionaryNode[1];
		ListDictionaryNode node = findWithPrevious(key, parent);
		ListDictionaryNode previous = parent[0];
		if (node!=null) {
			node.value = value;
		}
		else {
			insertAfter(key, value, previous);
		}
	}

	@Override
	public boolean containsKey(Object key) {
		return (findNode(key)!=null);
	}

	@Override
	public void copyTo(SystemArray array, int index) {
		// For 3 entries, an array of length 5 and index 3, the room check 3 > 5 - 3 holds and
		// throws. Each slot receives what copy() returns for the entry.
		if (array==null) {
			throw new NullArgumentException("array", "Array cannot be null.");
		}
		if (index < 0) {
			throw new ArgumentOutOfRangeException("index", "index is less than 0");
		}
		if (index>array.getTotalLength()) {
			throw new ArgumentException("index is too large");
		}
		if (size() > array.getTotalLength() - index) {
			throw new ArgumentException("Not enough room in the array");
		}
		Iterator foo = iterator();
		while (foo.hasNext()) {
			array.setAt(((MapEntry)foo.next()).copy(), index++);
		}
	}

	public void  clear() {
		this.head = null;
		this.count = 0;
		this.version++;
	}

	@Override
	public Buffer2 keySet() {
		return new ListDictionaryView(this, true);
	}

	@Override
	public Iterator iterator() {
		return cursor();
	}

	@Override
	public Object self() {
		return this;
	}

	@Override
	public EntryCursor cursor() {
		return new ListDictionaryEnumerator(this);
	}

	/**
	 * Acts as an add: an existing key throws instead of being overwritten.
	 */
	@Override
	public void replace(Object key, Object value) {
		ListDictionaryNode parent[] = new ListDictionaryNode[1];
		ListDictionaryNode node = findWithPrevious(key, parent);
		ListDictionaryNode previous = parent[0];
		if (node!=null) {
			throw new ArgumentException( "key", "Duplicate key in add.");
		}
		insertAfter(key, value, previous);
	}

	@Override
	public int size() {
		return count;
	}

	/**
	 * Unlinks the node from the head or from its predecessor. A missing key returns early and
	 * leaves count and version unchanged.
	 */
	@Override
	public void removeKey(Object key) {
		ListDictionaryNode parent[] = new ListDictionaryNode[1];
		ListDictionaryNode node = findWithPrevious(key, parent);
		ListDictionaryNode previous = parent[0];

		if (node==null) {
			return;
		}
		if (previous==null) {
			this.head = node.next;
		}
		else {
			previous.next = node.next;
		}
		node.value = null;
		count--;
		version++;
	}
	/**
	 * Unlike keySet, this view yields values.
	 */
	public Buffer2 asReadOnly() {
		return new ListDictionaryView(this, false);
	}

	@Annotation2
	static final class ListDictionaryNode {
		public Object key;
		public Object value;
		public ListDictionaryNode next;
		public ListDictionaryNode(Object key, Object value, ListDictionaryNode next) {
			this.key = key;
			this.value = value;
			this.next = next;
		}
	}

	/**
	 * The position is tracked by current together with started. started true means before the
	 * first node; current null with started false means past the end.
	 */
	static final class ListDictionaryEnumerator implements EntryCursor, Cursor2 {
		private ListDictionary owner;
		private int expectedVersion;
		private ListDictionaryNode current;
		private boolean started;

		public ListDictionaryEnumerator(ListDictionary owner) {
			this.owner = owner;
			this.expectedVersion = owner.version;
			reset();
		}

		private void checkVersion() {
			if (expectedVersion!=this.owner.version) {
				throw new InvalidStateException("The ListDictionary's contents changed after this enumerator was instantiated.");
			}
		}
		private ListDictionaryNode currentNode() {
			checkVersion();
			ListDictionaryNode node = this.current;
			if (node == null) {
				throw new InvalidStateException("Enumerator is positioned before the collection's first element or after the last element.");
			}
			return node;
		}

		@Override
		public final Object getKey() {
			return currentNode().key;
		}

		@Override
		public final Object getValue() {
			return currentNode().value;
		}

		/**
		 * Moves the position and reports whether a node is there, so hasNext must be called once
		 * before each next, getKey or getValue; calling it twice skips a node. The first call
		 * moves to head, later calls move to current.next, and past the end it keeps returning
		 * false.
		 */
		@Override
		public final boolean hasNext() {
			checkVersion();
			ListDictionaryNode node = this.current;
			if (node==null) {
				if (!this.started) {
					return false;
				}
			}
			node = (this.started) ? owner.head : node.next;
			this.current = node;
			this.started = false;
			return (node != null);
		}

		@Override
		public final Object next() {
			return current();
		}

		/**
		 * Builds a fresh MapEntry from the current node, throwing if the position is before the
		 * first node or past the last.
		 */
		@Override
		public final MapEntry current() {
			Object key = currentNode().key;
			return new MapEntry(key, this.current.value);
		}

		@Override
		public final void remove() {
			throw new UnsupportedFormatException();
		}

		public final void reset() {
			checkVersion();
			this.started = true;
			this.current = null;
		}
	}

	/**
	 * Holds the dictionary itself, not a snapshot, so size and enumeration read its live contents.
	 */
	static final class ListDictionaryView implements Buffer2 {
		private ListDictionary dictionary;
		private boolean keysOnly;

		public ListDictionaryView(ListDictionary dictionary, boolean keysOnly) {
			this.dictionary = dictionary;
			this.keysOnly = keysOnly;
		}

		@Override
		public final void copyTo(SystemArray array, int index) {
			if (array==null) {
				throw new NullArgumentException("array", "Array cannot be null.");
			}
			if (index < 0) {
				throw new ArgumentOutOfRangeException("index", "index is less than 0");
			}
			if (index>array.getTotalLength()) {
				throw new ArgumentException("index is too large");
			}
			if (size() > array.getTotalLength() - index) {
				throw new ArgumentException("Not enough room in the array");
			}
			Iterator foo = cursor();
			while (foo.hasNext()) {
				array.setAt(foo.next(), index++);
			}
		}

		@Override
		public final Cursor2 cursor() {
			return new ListDictionaryViewIterator(this.dictionary.cursor(), this.keysOnly);
		}
		@Override
		public final Iterator iterator() {
			return cursor();
		}

		@Override
		public final Object self() {
			return this.dictionary.self();
		}

		@Override
		public final int size() {
			return this.dictionary.size();
		}

		static final class ListDictionaryViewIterator implements Cursor2 {
			private EntryCursor enumerator;
			private boolean keysOnly;
			public ListDictionaryViewIterator(EntryCursor enumerator, boolean keysOnly) {
				this.enumerator = enumerator;
				this.keysOnly = keysOnly;
			}

			@Override
			public final boolean hasNext() {
				return this.enumerator.hasNext();
			}

			/**
			 * Reads from the node the wrapped enumerator moved to in hasNext.
			 */
			@Override
			public final Object next() {
				if (this.keysOnly) {
					return this.enumerator.getKey();
				}
				return this.enumerator.getValue();
			}

			@Override
			public final void remove() {
				throw new UnsupportedFormatException();
			}
		}
	}
}
