/*
 * Buffer record with just one rectangle, created per instance and reachable live or through the
 * argument's copyTo.
 */
package app.protocol.packets;

import app.imaging.IntRect;

public final class SimpleBufferPacket extends BufferPacketBase {
    private IntRect buffer = new IntRect();

    public SimpleBufferPacket() {
        super(42);
    }

    public SimpleBufferPacket(BaseRecord parseSource) {
        super(parseSource);
    }

    /**
     * Calls copyTo on the argument with this packet's rectangle.
     */
    public final void copyBufferTo(IntRect outBuffer) {
        outBuffer.copyTo(this.buffer);
    }

    public final IntRect getBuffer() {
        return this.buffer;
    }
}
