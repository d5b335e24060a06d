/*
 * Base class for change notification. fireChanged calls the installed listener, which the
 * listeners field initializer sets before any subclass constructor body runs, so every appended
 * observer hears each change.
 */
package app.pdf.objects;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;
import app.fax.tasks.ObjectList;

public class ObservableObject {
    ChangeObserver listener;
    public final ObjectList<ChangeObserver> listeners = new ListenerList(this);

    final void fireChanged() {
        if (this.listener != null) {
            this.listener.onChanged(this, DefaultHolder.INSTANCE);
        }
    }

    public final void notifyChanged() {
        fireChanged();
    }
}
