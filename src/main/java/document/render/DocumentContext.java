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

    /** Appends a record. */
    public void addRecord(app.protocol.packets.BaseRecord record) {
        this.add(record);
    }

    /** Inserts a record at the index; later records move up by one. */
    public void insertRecord(int index, app.protocol.packets.BaseRecord record) {
        this.list.insertItem(index, record);
    }

    /** The record at the index. */
    public app.protocol.packets.BaseRecord recordAt(int index) {
        return (app.protocol.packets.BaseRecord) this.get(index);
    }
}
