/*
 * Adds one Transform2D field, extent, to BaseRecord; subclasses such as ValueRecordBase reach it
 * through the final getExtent and setExtent.
 */
package app.protocol.packets;

import app.imaging.Transform2D;

/**
 * Shared base for the world-transform records: it holds the transform (XFORM) read for the
 * record.
 */
public abstract class RootNodeBase extends BaseRecord {
    /**
     * Null until setExtent runs, because neither constructor creates one.
     */
    private Transform2D extent;

    protected RootNodeBase(int type) {
        super(type);
    }

    /**
     * Copies only type and size from record, as BaseRecord does.
     */
    protected RootNodeBase(BaseRecord record) {
        super(record);
    }

    public final Transform2D getExtent() {
        return this.extent;
    }

    public final void setExtent(Transform2D value) {
        this.extent = value;
    }
}
