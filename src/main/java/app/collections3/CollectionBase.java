/*
 * Keeps the elements of a typed collection in a GrowableArrayList created on the first call that
 * needs it, and sends every change through hooks a subclass can override. add and insertAt call
 * onValidate before storing. removeAt calls onRemove with the old element, and clear calls
 * onClear. Each hook runs before the list changes, so a hook that throws leaves the contents as
 * they were.
 */
package app.collections3;

import java.util.Iterator;

/**
 * Base of a strongly typed collection (CollectionBase): the elements live in an inner
 * GrowableArrayList, created on first use; subclasses add the typed accessors.
 */
public abstract class CollectionBase implements ICollection {
	private GrowableArrayList list;

	protected CollectionBase() {
	}

	/**
	 * Creates the list lazily. Every member but size goes through here, so even reading an empty
	 * collection allocates it.
	 */
	protected final GrowableArrayList innerList() {
		if (this.list == null) {
			this.list = new GrowableArrayList();
		}
		return this.list;
	}

	public int add(Object value) {
		onValidate(value);
		return innerList().appendItem(value);
	}

	/** The element at index (CollectionBase's indexer). */
	public Object itemAt(int index) {
		return innerList().get(index);
	}

	public void insertAt(int index, Object value) {
		onValidate(value);
		innerList().insertAt(index, value);
	}

	/** The elements as an ElementEnumerator; subclasses wrap it to type the elements. */
	public ElementEnumerator typedIterator() {
		return elementIterator();
	}

	/** Hooks a subclass overrides to check or watch changes; they do nothing here. */
	protected void onSet(Object oldValue, Object newValue) {
	}

	protected void onClear() {
	}

	protected void onRemove(Object value) {
	}

	protected void onValidate(Object value) {
	}

	public Object get(int index) {
		return innerList().get(index);
	}

	public void removeAt(int index) {
		onRemove(innerList().get(index));
		innerList().removeAt(index);
	}

	public void clear() {
		onClear();
		innerList().clear();
	}

	public boolean contains(Object value) {
		return innerList().contains(value);
	}

	public int indexOf(Object value) {
		return innerList().indexOf(value);
	}

	@Override
	public int size() {
		// Reads the field directly so that counting a never-used collection gives 0 without
		// creating the list.
		return this.list == null ? 0 : this.list.size();
	}

	@Override
	public ElementEnumerator elementIterator() {
		return innerList().elementIterator();
	}

	@Override
	public Iterator iterator() {
		return elementIterator();
	}
}
