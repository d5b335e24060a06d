/*
 * Fans one value out to several handlers: handleValue passes the same value and sink to each
 * ValueHandler in the collector's items, in iteration order, casting each item as it goes.
 */
package app.schema.validate;

import java.util.Iterator;

final class CompositeVisitor2 extends ValueHandler {
    private ResultCollector visitors;
    
    CompositeVisitor2(ResultCollector list) {
        super();
        this.visitors = list;
    }

    @Override
    public final void handleValue(Object value, NodeSink obj) {
        Iterator it = this.visitors.items.iterator();
        
        while (it.hasNext()) {
          ValueHandler v = (ValueHandler)it.next();
          
          v.handleValue(value, obj);
        }

    }

}
