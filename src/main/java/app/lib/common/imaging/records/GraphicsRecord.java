/*
 * Holds a region-creation record: the region's bytes, stored and returned as the same array, and
 * the object table index.
 */
package app.lib.common.imaging.records;

import app.protocol.records.LengthHolder;

/**
 * META_CREATEREGION (0x06FF): creates a region; the Region object is held as its bytes.
 */
public class GraphicsRecord extends LengthHolder {
    private byte[] data;

    public final byte[] getData() {
        return this.data;
    }

    public final void setData(byte[] value) {
        this.data = value;
    }

    /** The object table index the created object takes (the inherited length). */
    public final int getIndex() {
        // Index and length are one stored value, so setting either one changes what the other
        // returns.
        return getLength();
    }

    public final void setIndex(int value) {
        setLength(value);
    }
}
