/*
 * An abstract BaseRecord with no state of its own; its two constructors only pass the type or
 * source record upward.
 */
package app.protocol.packets;

/**
 * Shared base for the records that carry an indexed array of points or values.
 */
public abstract class IndexedRecord extends BaseRecord {
    protected IndexedRecord(int type) {
        super(type);
    }

    /**
     * Copies only type and size from record, as BaseRecord does.
     */
    protected IndexedRecord(BaseRecord record) {
        super(record);
    }
}
