package document.render;

import a.a.a.x5.collections.GrowableList;
import app.imaging.ForwardingList;

/**
 * A ForwardingList that delegates to a new GrowableList.
 */
public final class DocumentContext extends ForwardingList {
    public DocumentContext() {
        super(new GrowableList());
        new GrowableList();
    }
}
