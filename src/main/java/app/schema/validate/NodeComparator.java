/*
 * Singleton comparator that orders node cursors by document order and places non-cursor values
 * first.
 */
package app.schema.validate;

import java.util.Comparator;

final class NodeComparator implements Comparator {
	public static NodeComparator INSTANCE = new NodeComparator();

	private NodeComparator() {
	}

	@Override
	public final int compare(Object first, Object second) {
		boolean firstIsNode;
		NodeCursor node1;
		NodeCursor node2 = null;

		firstIsNode = first instanceof NodeCursor;
		node1 = firstIsNode ? (NodeCursor) first : null;
		if (second instanceof NodeCursor) {
			node2 = (NodeCursor) second;
		}

		// A non-cursor first argument returns -1 even when the second is also not a cursor.
		// Otherwise, compareDocumentOrder result 1 maps to 1, 2 maps to 0, and anything else maps
		// to -1.
		if (node1 == null) {
			return -1;
		} else if (node2 == null) {
			return 1;
		} else {
			switch (node1.compareDocumentOrder(node2)) {
				case 1:
					return 1;
				case 2:
					return 0;
				default:
					return -1;
			}
		}
	}
}
