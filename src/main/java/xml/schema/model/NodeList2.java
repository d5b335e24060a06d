/*
 * List of XmlNode items built on CollectionBase: itemAt casts what the base returns, iterator
 * gives a NodeIteratorWrapper over the base's typed iterator, and insert, indexOfNode and
 * containsNode forward to the base. The onSet, onClear, onRemove and onValidate hooks are empty,
 * so they add no checks to those operations.
 */
package xml.schema.model;

import app.collections3.CollectionBase;
import java.util.Iterator;

public class NodeList2 extends CollectionBase
{
    
    public NodeList2 ()
    {
    }
    
    public NodeList2 (final XmlNode root)
    {
    }
    
    @Override
    public XmlNode itemAt (final int x)
    {
        // Throws ClassCastException if the base holds an item that is not an XmlNode.
        return (XmlNode)super.itemAt(x);
    }
    
    @Override
    public NodeIteratorWrapper typedIterator ()
    {
        return new NodeIteratorWrapper(super.typedIterator());
    }
    
    @Override
    protected final void onSet (final Object item, final Object index)
    {
    }
    
    public void insert (final int x, final XmlNode item)
    {
        this.insertAt(x, item);
    }
    
    @Override
    public Iterator iterator ()
    {
        return this.typedIterator();
    }
    
    @Override
    protected final void onClear ()
    {
    }
    
    @Override
    protected final void onRemove (final Object object)
    {
    }
    
    @Override
    protected final void onValidate (final Object value)
    {
    }
    
    public int indexOfNode (final XmlNode item)
    {
        return this.indexOf(item);
    }
    
    public boolean containsNode (final XmlNode value)
    {
        return super.contains(value);
    }
    
}
