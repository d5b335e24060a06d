/*
 * Holds only the bounds of a type 63 record.
 */
package app.protocol.packets;

import app.imaging.IntRect;

/**
 * Record of type 63: the path drawing record that carries only its bounds (stroke and fill path).
 */
public final class RestoreStateRecord extends BaseRecord {
    /**
     * Created in both constructors, since field initialisers run in each, so getBounds returns
     * non-null unless setBounds is given null.
     */
    private IntRect bounds = new IntRect();

    public RestoreStateRecord() {
        super(63);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public RestoreStateRecord(BaseRecord parseSource) {
        super(parseSource);
    }

    public final IntRect getBounds() {
        return this.bounds;
    }

    public final void setBounds(IntRect value) {
        this.bounds = value;
    }
}
