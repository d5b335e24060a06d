/*
 * Observer list tied to a LayerColorSettings. The constructor installs a BroadcastForwarder as
 * that object's listener, so its events reach every observer added here.
 */
package a.a.a.x5.b.a.effects;

import app.core.array.ChangeObserver;
import app.fax.tasks.ObjectList;

final class ListenerList extends ObjectList<ChangeObserver> {
    private LayerColorSettings owner;

    ListenerList(LayerColorSettings settings) {
        super();
        this.owner = settings;
        this.owner.listener = new BroadcastForwarder(this);
    }
}
