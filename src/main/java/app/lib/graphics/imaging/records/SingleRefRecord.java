/*
 * Holds a single int reference on top of BaseRecord, created with record type 40.
 */
package app.lib.graphics.imaging.records;

import app.protocol.packets.BaseRecord;

/**
 * Record of type 40: one 32-bit object reference.
 */
public final class SingleRefRecord extends BaseRecord {
    private int ref;

    public SingleRefRecord() {
        super(40);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public SingleRefRecord(BaseRecord parseSource) {
        // ref is not taken from parseSource and stays 0 until setRef or setState is called.
        super(parseSource);
    }

    public final int getRef() {
        return this.ref;
    }

    public final void setRef(int ref) {
        this.ref = ref;
    }

    /**
     * The recorder's name for setRef (the index of the object whose use has ended).
     */
    public final void setState(int ref) {
        setRef(ref);
    }
}
