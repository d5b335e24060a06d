package a.a.a.x5.b.a.effects;

import a.a.a.x5.b.a.array.DefaultHolder;
import app.graphics.engine.core.layer.style.array.Observer;

import java.util.Iterator;

/**
 * Relays each event to every observer in the owning list. The list is re-read on each event, so
 * observers added later are included.
 */
final class BroadcastForwarder extends Observer {
    private ListenerList owner;

    BroadcastForwarder(ListenerList list) {
        super();
        this.owner = list;
    }

    @Override
    public final void forwardEvent(Object obj, DefaultHolder event) {
        Iterator iterator = this.owner.items.iterator();
        while (iterator.hasNext()) {
            Observer observer = (Observer) iterator.next();
            observer.forwardEvent(obj, event);
        }
    }
}
