/*
 * Yields the ancestors of the context node, building the list lazily on the first count or move.
 * It walks up once from a copy of the node and caches a copy of each parent. The index then counts
 * down from the end of the list, so the topmost ancestor comes first and the direct parent comes
 * last. Example: for nodes holding parent, grandparent and top, index 3 yields top, then
 * grandparent, then parent, and then returns false.
 */
package xml.schema.model;

final class NodeSetIterator extends WrappedNode
{
	private NodeCursor source;
	private app.collections3.GrowableArrayList nodes;
	private int index;
	
	public NodeSetIterator (BaseIterator c)
	{
		super (c);
		source = c.getCurrent ().copy ();
	}
	
	@Override
	public final boolean isReverseAxis ()
	{
		return true;
	}
	
	@Override
	public final NodeSequence cloneIterator ()
	{
		return new NodeSetIterator (this);
	}
	
	@Override
	public final int getCount ()
	{
		if (nodes == null)
			collectAncestors ();
		return nodes.size ();
	}
	
	@Override
	public final boolean moveNextCore ()
	{
		if (nodes == null)
			collectAncestors ();
		if (index == 0)
			return false;
		NodeCursor n = (NodeCursor) nodes.itemAt (--index);
		navigator.moveTo (n);
		return true;
	}
	
	private NodeSetIterator (NodeSetIterator other)
	{
		super (other, true);
		this.source = other.source;
		// The clone shares the cached list but keeps its own index, so the two iterators advance
		// independently.
		if (other.nodes != null)
			this.nodes = other.nodes;
		this.index = other.index;
	}
	
	// walks up to the root node, caching a copy of each node on the way
	private void collectAncestors ()
	{
		nodes = new app.collections3.GrowableArrayList ();
		NodeCursor n = source.copy ();
		// The walk stops at node type 0 or when there is no parent; the starting node itself is
		// never added.
		while (n.getNodeType () != 0 && n.moveToParent ())
			nodes.appendItem (n.copy ());
		index = nodes.size ();
	}
}
