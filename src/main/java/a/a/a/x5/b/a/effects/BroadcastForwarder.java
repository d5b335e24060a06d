/*
 * Fans one change event out to every observer held in a ListenerList: forwardEvent walks the
 * list's items in iteration order and passes the same source object and event to each.
 */
package a.a.a.x5.b.a.effects;

import a.a.a.x5.b.a.array.DefaultHolder;
import app.core.array.ChangeObserver;

import java.util.Iterator;

final class BroadcastForwarder extends ChangeObserver {
    private ListenerList owner;

    BroadcastForwarder(ListenerList list) {
        super();
        this.owner = list;
    }

    @Override
    public final void forwardEvent(Object obj, DefaultHolder event) {
        Iterator iterator = this.owner.items.iterator();
        while (iterator.hasNext()) {
            ChangeObserver observer = (ChangeObserver) iterator.next();
            observer.forwardEvent(obj, event);
        }
    }
}
