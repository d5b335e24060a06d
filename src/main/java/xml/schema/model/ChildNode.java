/*
 * Links the children of a parent in a circular singly linked list whose entry point is the
 * parent's last child, kept in OwnedNode's user data. Siblings are found from next and that last
 * child. A node whose parent is not an OwnedNode has no siblings.
 */
package xml.schema.model;

/**
 * A node that sits in its parent's ring of children: next links to the following sibling, and the
 * parent's last child links back to the first.
 */
public abstract class ChildNode extends TreeNode {

	ChildNode next;

	protected ChildNode(DocumentNode document) {
		super(document);
	}

	private ChildNode lastOfParent() {
		return (parentNode instanceof OwnedNode) ? ((OwnedNode) parentNode).getUserData() : null;
	}

	@Override
	public TreeNode getNextSibling() {
		ChildNode last = lastOfParent();
		// The last child's next wraps round to the first child, so it must not be followed from
		// the last.
		return (last == null || last == this) ? null : next;
	}

	@Override
	public TreeNode getPreviousSibling() {
		ChildNode last = lastOfParent();
		// last.next is the first child, which has no previous sibling.
		if (last == null || last.next == this) {
			return null;
		}
		// Walks the ring forward from this node. In a→b→c→a with last c, for b it tries c and then
		// a, whose next is b, so the result is a. The cost grows with the number of siblings.
		ChildNode prev = next;
		while (prev.next != this) {
			prev = prev.next;
		}
		return prev;
	}
}
