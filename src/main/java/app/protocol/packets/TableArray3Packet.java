/*
 * Buffer record with a rectangle and an array of IntPoint tables, built with its own fixed kind
 * code or from a parsed source.
 */
package app.protocol.packets;

import app.imaging.IntPoint;
import app.imaging.IntRect;

public final class TableArray3Packet extends BufferPacketBase {
    private IntRect buffer = new IntRect();
    /**
     * Null until setTables is called; the same array object is both stored and returned.
     */
    private IntPoint[] tables;

    public TableArray3Packet() {
        super(4);
    }

    public TableArray3Packet(BaseRecord parseSource) {
        super(parseSource);
    }

    public final IntRect getBuffer() {
        return this.buffer;
    }

    /**
     * Hands this packet's rectangle to the argument's copyTo.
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
