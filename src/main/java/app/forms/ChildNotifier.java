/*
 * Fans one change notification out to every ValueSetter held in a ChildList, in list order.
 */
package app.forms;

import app.convert.EmptyValue;
import app.convert.ValueSetter;
import java.util.Iterator;

final class ChildNotifier extends ValueSetter {
    private ChildList list;

    ChildNotifier(ChildList l) {
        super();
        list = l;
    }

    @Override
    public final void setValue(Object source, EmptyValue value) {
        // The original source and value are passed unchanged to each entry.
        Iterator it = list.items.iterator();
        while (it.hasNext()) {
            ValueSetter s = (ValueSetter) it.next();
            s.setValue(source, value);
        }
    }
}
