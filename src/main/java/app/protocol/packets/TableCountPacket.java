/*
 * Buffer record pairing one per-instance IntPoint table with a count that starts at zero.
 */
package app.protocol.packets;

import app.imaging.IntPoint;

public final class TableCountPacket extends BufferPacketBase {
    private int count;
    private IntPoint table = new IntPoint();

    public TableCountPacket() {
        super(15);
    }

    public TableCountPacket(BaseRecord parseSource) {
        super(parseSource);
    }

    /**
     * Hands this packet's table to copyTo on the argument.
     */
    public final void copyTableTo(IntPoint outPoint) {
        outPoint.copyTo(this.table);
    }

    public final int getCount() {
        return this.count;
    }

    /**
     * Returns the live table, so a caller's edits change this packet.
     */
    public final IntPoint getTable() {
        return this.table;
    }

    public final void setCount(int i) {
        this.count = i;
    }
}
