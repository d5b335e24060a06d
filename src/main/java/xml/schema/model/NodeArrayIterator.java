/*
 * Iterates a node list built in advance, reading items by the base class's 1-based current
 * position. Clones share the same list but keep their own position.
 */
package xml.schema.model;

import app.collections3.GrowableArrayList;

/**
 * An iterator over nodes already gathered in a list (the result of id()).
 */
final class NodeArrayIterator extends BaseIterator
{
	private final GrowableArrayList nodes;

	public NodeArrayIterator(BaseIterator context, GrowableArrayList nodes)
	{
		super(context.getNamespaceContext());
		this.nodes = nodes;
	}

	private NodeArrayIterator(NodeArrayIterator other)
	{
		super(other);
		// The list is shared, not copied, so a clone walks the same nodes with its own position.
		this.nodes = other.nodes;
	}

	@Override
	public NodeSequence clone()
	{
		return new NodeArrayIterator(this);
	}

	@Override
	public boolean moveNextCore()
	{
		// True while a node remains after the current position; with two nodes, positions 0 and 1
		// give true and 2 gives false.
		return getCurrentPosition() < nodes.size();
	}

	@Override
	public NodeCursor getCurrent()
	{
		int position = getCurrentPosition();
		// Position 0 means before the first node and gives null; position p gives item p - 1.
		return position == 0 || position > nodes.size() ? null : (NodeCursor) nodes.itemAt(position - 1);
	}

	@Override
	public int getCount()
	{
		return nodes.size();
	}
}
