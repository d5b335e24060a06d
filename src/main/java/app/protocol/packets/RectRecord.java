/*
 * Wraps one IntRect that starts null; with no plain constructor, the record's type and size always
 * come from the BaseRecord it is built from.
 */
package app.protocol.packets;

import app.imaging.IntRect;

public final class RectRecord extends BaseRecord {
    private IntRect rect;

    public final IntRect getRect() {
        return this.rect;
    }

    public final void setRect(IntRect value) {
        this.rect = value;
    }


    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public RectRecord(BaseRecord parseSource) {
        super(parseSource);
    }
}
