/*
 * Fans one notification out to every observer in the owning ObserverGroup, in list order; the list
 * is read on each call, so observers added later are included.
 */
package app.psd.resource;

import a.a.a.x5.b.a.array.DefaultHolder;
import app.core.array.ChangeObserver;

final class ObserverForwarder extends ChangeObserver {

    private ObserverGroup owner;

    ObserverForwarder(final ObserverGroup owner) {
        super();
        this.owner = owner;        
    }

    @Override
    public final void notify(final Object obj, final DefaultHolder holder) {
        for (final ChangeObserver observer : this.owner.items) {
            observer.notify(obj, holder);
        }
    }
}
