/*
 * Keeps a list of ChangeObservers with their RecordHeader owner; ObserverForwarder iterates these
 * items to broadcast a change.
 */
package app.psd.resource;

import app.fax.tasks.ObjectList;
import app.core.array.ChangeObserver;

final class ObserverGroup extends ObjectList<ChangeObserver> {

    private RecordHeader owner;

    ObserverGroup(final RecordHeader owner) {
        super();
        this.owner = owner;
        new ObserverForwarder(this);
    } 
}
