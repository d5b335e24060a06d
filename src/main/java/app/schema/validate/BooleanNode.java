/*
 * Lets an axis iterator start from the node its source iterator stands on. The constructor copies
 * that node's cursor, first moving an unmoved source so there is a node to copy. advance then
 * yields that start node once as position 1, and hands every further move to Cursor2, whose
 * isAtEnd the subclass overrides to step the cursor.
 */
package app.schema.validate;

/**
 * Base of the iterators that walk one axis from a single node with their own cursor. The cursor
 * starts on the current node of the iterator they are built from (that iterator is moved to its
 * first node when it has not moved yet); a subclass moves the cursor in isAtEnd and reports
 * whether it found the next node.
 */
abstract class BooleanNode extends Cursor2 {
	protected NodeCursor cursor;
	// Set when the source iterator had to be moved to its first node: that node is then the
	// first item of this iterator (the cursor already stands on it).
	private boolean skipFirst;

	BooleanNode(Cursor2 source) {
		super(source.getContext());
		if (source.position() == 0) {
			skipFirst = true;
			source.moveNext();
		}
		// A position still at 0 means the source was empty: cursor stays null and advance always
		// returns false.
		if (source.position() > 0)
			cursor = source.current().copy();
	}

	BooleanNode(BooleanNode other, boolean copyCursor) {
		super(other);
		if (other.cursor != null)
			cursor = copyCursor ? other.cursor.copy() : other.cursor;
		skipFirst = other.skipFirst;
	}

	@Override
	public boolean advance() {
		if (skipFirst) {
			if (cursor == null)
				return false;
			skipFirst = false;
			setPosition(1);
			return true;
		}
		if (cursor == null)
			return false;
		return super.advance();
	}

	/** The node at the current position: the cursor itself, or null before the first move. */
	@Override
	public NodeCursor current() {
		return position() == 0 ? null : cursor;
	}

	/** Same as position. */
	final int getPosition() {
		return position();
	}
}
