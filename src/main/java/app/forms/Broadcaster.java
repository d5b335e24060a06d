/*
 * Fans one value change out to every ValueSetter held by a Listeners list, passing the same target
 * and value to each in iteration order.
 */
package app.forms;

import app.convert.EmptyValue;
import app.convert.ValueSetter;
import java.util.Iterator;

final class Broadcaster extends ValueSetter {
    private Listeners owner;

    Broadcaster(Listeners listeners) {
        this.owner = listeners;
    }

    @Override
    public final void setValue(Object target, EmptyValue value) {
        Iterator iterator = this.owner.items.iterator();

        while (iterator.hasNext()) {
            ValueSetter listener = (ValueSetter) iterator.next();
            listener.setValue(target, value);
        }

    }
}
