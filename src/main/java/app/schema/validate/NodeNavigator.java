/*
 * Holds either a selection's sequence, read once into a node array on first use, or a ready node
 * array. Every accessor goes through getNodes, so after the first read the list stays fixed even
 * if the nodes behind it change.
 */
package app.schema.validate;

import app.collections.Cursor2;
import app.collections.ObjectArrayList;

/**
 * The nodes an expression selected, or any fixed set of nodes, as a node list. A selection is
 * read from its sequence on first use, each result cursor giving the node it stands on.
 */
class NodeNavigator extends NodeList {
	private final Document document;
	/**
	 * Set only by the first constructor and dropped once read, so it is walked at most once.
	 */
	private NodeSequence sequence;
	/**
	 * Null until first use for a selection; given at once for a fixed set.
	 */
	private ObjectArrayList nodes;

	NodeNavigator(Document document, NodeSequence sequence) {
		this.document = document;
		this.sequence = sequence;
	}

	NodeNavigator(Document document, ObjectArrayList nodes) {
		this.document = document;
		this.nodes = nodes;
	}

	final Document getDocument() {
		return document;
	}

	private ObjectArrayList getNodes() {
		if (nodes == null) {
			nodes = new ObjectArrayList();
			// A copy is advanced, so the sequence passed in stays where it stood.
			NodeSequence seq = sequence.copy47();
			while (seq.advance()) {
				NodeCursor current = seq.current();
				// Only cursors that stand on a node add to the list; any other item is skipped.
				if (current instanceof NodeTest)
					nodes.addItem(((NodeTest) current).getNode());
			}
			sequence = null;
		}
		return nodes;
	}

	@Override
	public Node3 item(int index) {
		ObjectArrayList list = getNodes();
		// An index out of range gives null rather than an exception.
		if (index < 0 || index >= list.size())
			return null;
		return (Node3) list.getItem(index);
	}

	@Override
	public int getLength() {
		return getNodes().size();
	}

	@Override
	public Cursor2 cursor() {
		// The cursor walks the array read on first use, not the live sequence.
		return getNodes().cursor();
	}
}
