/*
 * Fans a single value out to a set of handlers, calling each ValueHandler in the collector's
 * items, in iteration order, with the same object and writer.
 */
package app.schema.validate;

import java.util.Iterator;

final class CompositeVisitor
extends ValueHandler
{
    private ResultCollector children;

    CompositeVisitor(ResultCollector children)
    {
        this.children = children;
    }

    @Override
    public final void handleValue( Object obj, NodeSink writer )
    {
        for (Iterator iterator = children.items.iterator(); iterator.hasNext();)
        {
            ValueHandler visitor = (ValueHandler)iterator.next();
            visitor.handleValue(obj, writer);
        }
    }
}
