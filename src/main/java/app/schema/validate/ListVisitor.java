package app.schema.validate;

import java.util.Iterator;

/**
 * Passes each value on to every handler of its group.
 */
final class ListVisitor extends ValueHandler {
    private ResultCollector owner;
    /**
     * Constructs a new <tt>ListVisitor</tt> instance.
     */
    ListVisitor(ResultCollector group) {
        super();
        owner = group;
    }

    @Override
    public final void handleValue(Object value, NodeSink sink) {
    	// Handlers run in the collection's iteration order. An exception from one prevents the
    	// rest from seeing the value.
    	for (Iterator<ValueHandler> i = owner.items.iterator(); i.hasNext();)
        {
        	ValueHandler handler =  i.next(); 
            handler.handleValue(value, sink);
        }
    }
}
