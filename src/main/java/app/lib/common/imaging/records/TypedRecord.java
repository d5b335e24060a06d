/*
 * Holds a brush-creation record: the LogBrush as an IndexEntry, which starts as a new instance
 * rather than null, and the object table index.
 */
package app.lib.common.imaging.records;

import app.protocol.records.LengthHolder;
import xmp.model.IndexEntry;

/**
 * META_CREATEBRUSHINDIRECT (0x02FC): creates a brush from a LogBrush (style as start index, color as end index, hatch as step index).
 */
public class TypedRecord extends LengthHolder {
    private IndexEntry object = new IndexEntry();

    public final IndexEntry getObject() {
        return this.object;
    }

    public final void setObject(IndexEntry value) {
        this.object = value;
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
