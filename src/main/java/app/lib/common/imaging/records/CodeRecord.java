/*
 * Holds a font-creation record: the LogFont as a Descriptor, which starts as a new instance rather
 * than null, and the object table index.
 */
package app.lib.common.imaging.records;

import app.protocol.records.LengthHolder;
import xmp.model.Descriptor;

/**
 * META_CREATEFONTINDIRECT (0x02FB): creates a font from a LogFont held as a Descriptor (the height as header length, the face name as label).
 */
public class CodeRecord extends LengthHolder {
    private Descriptor descriptor = new Descriptor();

    public final Descriptor getDescriptor() {
        return this.descriptor;
    }

    public final void setDescriptor(Descriptor value) {
        this.descriptor = value;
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
