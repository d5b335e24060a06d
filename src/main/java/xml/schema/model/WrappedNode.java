/*
 * Base iterator over a single navigator, which it holds as a copy. When built from a context at
 * position 0, it advances that context once and marks the first moveNext as pending. That first
 * call then returns true at position 1 without moving, provided a node was found.
 */
package xml.schema.model;

abstract class WrappedNode extends BaseIterator
{
	private NodeCursor lastNode;
	private boolean pendingEmpty;
	
	public WrappedNode (BaseIterator context)
	{
		super (context.getNamespaceContext ());
		if (context.getCurrentPosition () == 0)
		{
			pendingEmpty = true;
			context.moveNext ();
		}
		if (context.getCurrentPosition () > 0)
			navigator = context.getCurrent ().copy ();
	}
	
	public WrappedNode (NodeCursor n, NamespaceContext ctx)
	{
		super (ctx);
		navigator = n.copy ();
	}
	
	protected WrappedNode (WrappedNode other, boolean forVariables)
	{
		super (other);
		if (other.navigator != null)
			navigator = other.navigator.copy ();
		pendingEmpty = other.pendingEmpty;
	}
	
	@Override
	public NodeCursor getCurrent ()
	{
		if (getCurrentPosition () == 0)
			return null;
		lastNode = navigator;
		return lastNode;
	}
	
	@Override
	public boolean moveNext ()
	{
		if (pendingEmpty)
		{
			// If the context had no first node, navigator stays null and the pending move reports
			// false.
			if (navigator == null) return false;
			pendingEmpty = false;
			super.setPosition (1);
			return true;
		}
		else return super.moveNext ();
	}
}
