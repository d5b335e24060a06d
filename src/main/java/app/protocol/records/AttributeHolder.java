/*
 * Holds one IntRect that goes through copy() when stored and when read back; setAttributes(null)
 * throws NullPointerException.
 */
package app.protocol.records;

import app.imaging.IntRect;

public class AttributeHolder extends RecordBase {
    private IntRect attributes = new IntRect();

    public final void setAttributes(IntRect rect) {
        this.attributes = rect.copy();
    }

    public final IntRect getAttributes() {
        return this.attributes.copy();
    }
}
