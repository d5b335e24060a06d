/*
 * Exposes nodes by index through iteration alone. getItem walks the iterator to the wanted index,
 * and every other accessor here forwards to it or to iterator.
 */
package xml.schema.model;

import app.collections3.ElementCollection;
import java.util.Iterator;

/**
 * An ordered list of nodes read by index; item and getItem are the same lookup, and an index out
 * of range gives null.
 */
public abstract class NodeList implements ElementCollection<TreeNode> {

	@Override
	public abstract int getCount();

	@Override
	public int size() {
		return getCount();
	}

	public TreeNode item(int index) {
		return getItem(index);
	}

	/**
	 * A linear scan, so each lookup costs index steps. A negative or too-large index finishes the
	 * loop and gives null.
	 */
	public TreeNode getItem(int index) {
		int i = 0;
		for (Iterator it = iterator(); it.hasNext(); i++) {
			Object node = it.next();
			if (i == index) {
				return (TreeNode) node;
			}
		}
		return null;
	}

	public final TreeNode getChild(int index) {
		return item(index);
	}

	public final TreeNode get(int index) {
		return item(index);
	}

	public final Iterator getIterator() {
		return iterator();
	}

	public final Iterator nodeIterator() {
		return iterator();
	}
}
