/*
 * Buffer record holding one IntRect and two IntPoints. Each is created per instance and reachable
 * two ways: live through a getter, or handed to the argument's copyTo. The second constructor
 * builds the packet from a parsed source record.
 */
package app.protocol.packets;

import app.imaging.IntPoint;
import app.imaging.IntRect;

public final class DualTablePacket extends BufferPacketBase {
    /**
     * These three objects are created at construction and never reassigned, so the getters always
     * return the same instances.
     */
    private IntRect buffer = new IntRect();
    private IntPoint firstTable = new IntPoint();
    private IntPoint secondTable = new IntPoint();

    public DualTablePacket() {
        super(55);
    }

    public DualTablePacket(BaseRecord parseSource) {
        super(parseSource);
    }

    /**
     * Hands the first table to copyTo on the argument; the next method does the same for the
     * second table.
     */
    public final void copyFirstTableTo(IntPoint outPoint) {
        outPoint.copyTo(this.firstTable);
    }

    public final void copySecondTableTo(IntPoint outPoint) {
        outPoint.copyTo(this.secondTable);
    }

    public final void copyBufferTo(IntRect outBuffer) {
        outBuffer.copyTo(this.buffer);
    }

    public final IntRect getBuffer() {
        return this.buffer;
    }

    public final IntPoint getFirstTable() {
        return this.firstTable;
    }

    public final IntPoint getSecondTable() {
        return this.secondTable;
    }
}
