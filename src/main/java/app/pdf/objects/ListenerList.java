/*
 * Public observer list of an ObservableObject. Building it installs a ForwardingListener on the
 * owner, so firing the owner reaches every observer appended here.
 */
package app.pdf.objects;

import app.core.array.ChangeObserver;
import app.fax.tasks.ObjectList;

final class ListenerList extends ObjectList<ChangeObserver> {
    private ObservableObject target;

    ListenerList(ObservableObject observableObject) {
        this.target = observableObject;
        observableObject.listener = new ForwardingListener(this);
    }
}
