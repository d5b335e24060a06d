/*
 * Pairs an int object index with a TableInfo value for a type 49 record, both set and read only
 * through the accessors.
 */
package app.protocol.packets;

import xmp.model.TableInfo;

/**
 * Record of type 49, palette creation: the object index and the palette (version and entries).
 */
public final class ObjectRecordA extends BaseRecord {
    private int index;
    /**
     * Null until setValue is called, because neither constructor creates a TableInfo; the
     * accessors store and return the reference as given.
     */
    private TableInfo value;

    public ObjectRecordA() {
        super(49);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public ObjectRecordA(BaseRecord parseSource) {
        super(parseSource);
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final TableInfo getValue() {
        return this.value;
    }

    public final void setValue(TableInfo value) {
        this.value = value;
    }
}
