/*
 * Sequence of exactly one node, the wrapped navigator: moveNextCore succeeds only while the
 * position is 0, and getCurrent gives null before that move and the navigator after it. clone goes
 * through the protected copy constructor, passing true to WrappedNode.
 */
package xml.schema.model;
import app.convert.ArgumentException;

class WrappedCursor extends WrappedNode
{
    
    public WrappedCursor (BaseIterator ctx)
    {
        super(ctx);
    }
    
    public WrappedCursor (NodeCursor nav, NamespaceContext si)
    {
        super(nav, si);
    }
    
    protected WrappedCursor (WrappedCursor iterator)
    {
        super(iterator, true);
    }
    
    @Override
    public NodeSequence clone ()
    {
        return new WrappedCursor(this);
    }
    
    @Override
    public NodeCursor getCurrent ()
    {
        if (this.getCurrentPosition() == 0)
            return null;
        return this.navigator;
    }
    
    @Override
    public boolean moveNextCore ()
    {
        return this.getCurrentPosition() == 0;
    }
    
}
