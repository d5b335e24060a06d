package app.psd.resource;

import app.fax.tasks.ObjectList;
import org.app.imaging.psd.common.util.array.Observer;

final class ObserverGroup extends ObjectList<Observer> {

    private RecordHeader owner;

    ObserverGroup(final RecordHeader owner) {
        super();
        this.owner = owner;
        // The forwarder holds a reference to this group; this group does not keep the forwarder.
        new ObserverForwarder(this);
    } 
}
