/*
 * Holds a PropertyList and reuses LengthHolder's length as the object index.
 */
package app.protocol.records;

import xmp.model.PropertyList;

/**
 * META_CREATEPENINDIRECT: the LogPen (style, width and colour, held as a PropertyList) and the
 * object table index, which is the record's length field.
 */
public class DibBitsRecord extends LengthHolder {
    private PropertyList object = new PropertyList();

    public final PropertyList getObject() {
        return this.object;
    }

    public final void setObject(PropertyList value) {
        this.object = value;
    }

    public final int getIndex() {
        return getLength();
    }

    /**
     * Writes the inherited length, so setIndex(3) makes getLength() return 3, and the index and
     * the length can never differ.
     */
    public final void setIndex(int value) {
        setLength(value);
    }
}
