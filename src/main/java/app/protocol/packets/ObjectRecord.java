/*
 * Wraps a single int, objectId, for a type 115 record; it starts at 0 and changes only through
 * setObjectId.
 */
package app.protocol.packets;

/**
 * Record of type 115: a single value.
 */
public final class ObjectRecord extends BaseRecord {
    private int objectId;

    public final int getObjectId() {
        return this.objectId;
    }

    public final void setObjectId(int value) {
        this.objectId = value;
    }


    public ObjectRecord() {
        super(115);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public ObjectRecord(BaseRecord parseSource) {
        super(parseSource);
    }
}
