/*
 * Gives a node's children as a list by walking its ring from the first child each time it is read.
 */
package app.schema.validate;

import app.collections.Cursor2;
import app.convert.InvalidStateException;

/**
 * The live list of a node's children: it reads the parent's ring of siblings each time, so it
 * follows every insertion and removal.
 */
class NodeChildList extends NodeList {
	private final HasLastChild parent;

	NodeChildList(HasLastChild parent) {
		this.parent = parent;
	}

	@Override
	public Node3 item(int index) {
		// A negative index gives null, as does an index past the last child, since the walk stops
		// at null.
		if (index < 0)
			return null;
		Node3 n = ((Node3) parent).getFirstChild();
		// The walk goes through the siblings up to index each time, so reading every item by index
		// costs time growing with the square of the length.
		for (int i = 0; n != null && i < index; i++)
			n = n.getNextSibling();
		return n;
	}

	@Override
	public int getLength() {
		int count = 0;
		// Counts by a full walk; the length is not stored, so it always reflects the children as
		// they are now.
		for (Node3 n = ((Node3) parent).getFirstChild(); n != null; n = n.getNextSibling())
			count++;
		return count;
	}

	@Override
	public Cursor2 cursor() {
		return new ChildCursor((Node3) parent);
	}

	/** Walks the children in order; the next sibling is read before the current one is handed out. */
	private static final class ChildCursor implements Cursor2 {
		private Node3 nextNode;

		ChildCursor(Node3 parent) {
			// The first child is read when the cursor is made; children inserted before it later
			// are not seen.
			this.nextNode = parent.getFirstChild();
		}

		@Override
		public boolean hasNext() {
			return nextNode != null;
		}

		@Override
		public Object next() {
			if (nextNode == null)
				throw new InvalidStateException("No more child nodes.");
			Node3 current = nextNode;
			// Taking the next sibling first keeps the walk going when the node just handed out is
			// removed.
			nextNode = current.getNextSibling();
			return current;
		}
	}
}
