/*
 * Fans one value out to every handler in the collector's items, in iteration order, with all of
 * them writing to the same results sink; each item must be a ValueHandler or the cast fails.
 */
package app.schema.validate;

import java.util.Iterator;

final class ChildrenVisitor extends ValueHandler
{
    private ResultCollector children;
    
    ChildrenVisitor(final ResultCollector children) {
        super();
        this.children = children;
    }
    
    @Override
    public final void handleValue(final Object value, final NodeSink results) {
        for (final Iterator iterator = this.children.items.iterator(); iterator.hasNext();) {
            final ValueHandler visitor = (ValueHandler)iterator.next();
            visitor.handleValue(value, results);
        }
    }
}
