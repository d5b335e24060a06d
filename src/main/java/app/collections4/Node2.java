package app.collections4;

public class Node2<T> {
	private CircularList<T> owner;
	private Object value;

	Node2<T> prev;

	Node2<T> next;

	//Called from CircularList.add() for the first node; the node links to itself
	Node2(CircularList<T> owner, T value) {
		this.owner = owner;
		this.value = value;
		this.next = this;
		this.prev = this;
	}

	//Called from CircularList.add(), inserts node between prevItem and nextItem
	//FROM: prevItem->nextItem
	//TO: prevItem->this->nextItem
	Node2(CircularList<T> owner, T value, Node2<T> prevItem, Node2<T> nextItem) {
		this.owner = owner;
		this.value = value;
		this.prev = prevItem;
		this.next = nextItem;
		// This node's own links are set above first, so these splice it in through them. With one
		// node, prevItem and nextItem are the same node, which then points both ways at this.
		prev.next = this;
		next.prev = this;
	}

	/**
	 * Clearing owner makes CircularList reject a second unlink of this node.
	 */
	final void unlink() {
		Node2<T> currentPrev = prev;
		currentPrev.next = next;
		next.prev = currentPrev;
		prev = null;
		next = null;
		owner = null;
	}

	public CircularList<T> getOwner() {
		return owner;
	}

	public Node2<T> nextNode() {
		CircularList<T> currentOwner = owner;
		// Null once a walk would reach the owner's tail again, or when this node is unlinked.
		if (currentOwner == null || next == currentOwner.tail) return null;
		return next;
	}

	public Object getValue() {
		return value;
	}
}
