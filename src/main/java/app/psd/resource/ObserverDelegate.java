/*
 * Adapts ChangeObserver callbacks to a LevelTable by passing each notification, together with the
 * table it was built for, to LevelTable.updateEntry.
 */
package app.psd.resource;

import a.a.a.x5.b.a.array.DefaultHolder;
import app.core.array.ChangeObserver;

final class ObserverDelegate extends ChangeObserver {

    private LevelTable owner;

    ObserverDelegate(final LevelTable owner) {
        super();
        this.owner = owner;        
    }

    @Override
    public final void notify(final Object obj, final DefaultHolder holder) {
        LevelTable.updateEntry(this.owner, obj, holder);
    }
}
