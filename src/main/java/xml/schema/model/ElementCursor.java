package xml.schema.model;

/**
 * Sequence whose cursor moves forward, but not from an attribute or
 * namespace node.
 */
final class ElementCursor extends WrappedNode {

	/**
	 * Base the cursor on an evaluation context.
	 * @param context
	 */
	public ElementCursor(BaseIterator context) {
		super(context);
	}
	
	private ElementCursor(ElementCursor other) {
		super(other, true);
	}

	@Override
	public final NodeSequence copy() {
		return new ElementCursor(this);
	}

	/**
	 * Move to the next node. Return false if the cursor is on an attribute
	 * or namespace node, or if there is no next node.
	 */
	@Override
	public final boolean moveNextCore() {
		// Kinds 2 and 3 are attribute and namespace positions, which have no next node.
		switch (navigator.getNodeKind()) {
		case 2:
		case 3:
			return false;
		default:
			return navigator.moveToNext();
		}		
	}
}
