/*
 * Base of node lists: subclasses give item, getLength and cursor, and every other accessor calls
 * one of these three.
 */
package app.schema.validate;

import java.util.Iterator;
import app.collections.Cursor2;
import app.collections.Traversable;

/**
 * An ordered collection of nodes, read by index or walked with a cursor.
 */
public abstract class NodeList implements Traversable {
	protected NodeList() {
	}

	/**
	 * The node at index, or null when index is out of range.
	 */
	public abstract Node3 item(int index);

	public abstract int getLength();

	@Override
	public abstract Cursor2 cursor();

	@Override
	public Iterator iterator() {
		// The iterator is the cursor itself, so its walk follows what the subclass's cursor does.
		return cursor();
	}

	/** Same as item. */
	public Node3 nodeAt(int index) {
		// Gives what item gives, including null for an index out of range.
		return item(index);
	}

	/** Same as item. */
	public Node3 get(int index) {
		return item(index);
	}

	/** Same as item. */
	public Node3 getItem(int index) {
		return item(index);
	}

	/** Same as cursor. */
	public Cursor2 enumerator() {
		return cursor();
	}

	/** Same as cursor. */
	public Cursor2 getEnumerator() {
		return cursor();
	}

	/** Same as getLength. */
	public int size() {
		// Gives what getLength gives, with the same cost of computing it.
		return getLength();
	}

	/** Same as getLength. */
	public int count() {
		return getLength();
	}
}
