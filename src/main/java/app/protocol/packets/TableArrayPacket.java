/*
 * Buffer record pairing an array of IntPoint tables with a per-instance rectangle, built with a
 * fixed kind code or from a parsed source.
 */
package app.protocol.packets;

import app.imaging.IntPoint;
import app.imaging.IntRect;

public final class TableArrayPacket extends BufferPacketBase {
    /**
     * Starts null; the array is set and returned by reference, never copied.
     */
    private IntPoint[] tables;
    private IntRect buffer = new IntRect();

    public TableArrayPacket() {
        super(3);
    }

    public TableArrayPacket(BaseRecord parseSource) {
        super(parseSource);
    }

    public final IntRect getBuffer() {
        return this.buffer;
    }

    /**
     * Calls copyTo on the argument with this packet's rectangle.
     */
    public final void copyBufferTo(IntRect outBuffer) {
        outBuffer.copyTo(this.buffer);
    }

    public final IntPoint[] getTables() {
        return this.tables;
    }

    public final void setTables(IntPoint[] pointArr) {
        this.tables = pointArr;
    }
}
