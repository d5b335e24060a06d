/*
 * Buffer record with a rectangle and a two-level IntPoint array. Nothing here checks the rows, so
 * they may differ in length.
 */
package app.protocol.packets;

import app.imaging.IntPoint;
import app.imaging.IntRect;

public final class TableGridPacket extends BufferPacketBase {
    private IntRect buffer = new IntRect();
    /**
     * Null until setTableGrid is called; it is held by reference at both levels.
     */
    private IntPoint[][] tableGrid;

    public TableGridPacket() {
        super(90);
    }

    public TableGridPacket(BaseRecord parseSource) {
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

    public final void setTableGrid(IntPoint[][] tableGrid) {
        this.tableGrid = tableGrid;
    }

    public final IntPoint[][] getTableGrid() {
        return this.tableGrid;
    }
}
