/*
 * The single listener an ObservableObject calls directly. It passes each change on to every
 * observer in its ListenerList, with the original sender and event unchanged.
 */
package app.pdf.objects;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;

import java.util.Iterator;

final class ForwardingListener extends ChangeObserver {
    private ListenerList owner;

    ForwardingListener(ListenerList owner2) {
        this.owner = owner2;
    }

    @Override
    public final void onChanged(Object oSender, DefaultHolder e) {
        Iterator it = this.owner.items.iterator();
        while (it.hasNext()) {
            ChangeObserver obs = (ChangeObserver) it.next();
            obs.onChanged(oSender, e);
        }
    }
}
