/*
 * Holds one IntPoint buffer, copied through copy() on set and get; it starts non-null and
 * setBuffer(null) throws NullPointerException.
 */
package app.protocol.records;

import app.imaging.IntPoint;

public class BufferHolder extends RecordBase {
    private IntPoint buffer = new IntPoint();

    public final void setBuffer(IntPoint point) {
        this.buffer = point.copy();
    }

    public final IntPoint getBuffer() {
        return this.buffer.copy();
    }
}
