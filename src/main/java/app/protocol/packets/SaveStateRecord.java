/*
 * Holds only the bounds of a type 64 record and has the same shape as RestoreStateRecord.
 */
package app.protocol.packets;

import app.imaging.IntRect;

/**
 * Record of type 64: the path drawing record that carries only its bounds (stroke path: recorded after the null brush is selected).
 */
public final class SaveStateRecord extends BaseRecord {
    /**
     * Created in both constructors, so getBounds returns non-null unless setBounds is given null.
     */
    private IntRect bounds = new IntRect();

    public SaveStateRecord() {
        super(64);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public SaveStateRecord(BaseRecord parseSource) {
        super(parseSource);
    }

    public final IntRect getBounds() {
        return this.bounds;
    }

    public final void setBounds(IntRect value) {
        this.bounds = value;
    }
}
