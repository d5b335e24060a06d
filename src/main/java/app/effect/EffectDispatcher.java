/*
 * Change observer that forwards each notification to every observer in its EffectObserverList.
 */
package app.effect;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;
import a.a.a.x5.b.a.records.RecordAdapter;

import java.util.Iterator;

final class EffectDispatcher extends ChangeObserver {
    private EffectObserverList owner;

    EffectDispatcher(EffectObserverList owner) {
        this.owner = owner;
    }

    @Override
    public final void onChange(Object obj, DefaultHolder arg) {
        RecordAdapter adapter = (RecordAdapter)arg;
        // Locks the creator's observers field, which for a list built by EffectCreator is the same
        // list being iterated. The cast above throws ClassCastException if the argument is not a
        // RecordAdapter.
        synchronized(owner.owner.observers) {
            Iterator iterator = owner.items.iterator();
            while(iterator.hasNext()) {
                ChangeObserver l = (ChangeObserver)iterator.next();
                l.onChange(obj, adapter);
            }
        }
    }
}
