/*
 * Record carrying a single IntRect, built either fresh with a fixed kind code or from a parsed
 * source record.
 */
package app.protocol.packets;

import app.imaging.IntRect;

public final class BufferOnlyPacket extends AbstractSizedPacket {
    private IntRect buffer = new IntRect();

    public BufferOnlyPacket() {
        super(29);
    }

    public BufferOnlyPacket(BaseRecord parseSource) {
        super(parseSource);
    }

    /**
     * Calls copyTo on the argument, handing it this packet's own rectangle.
     */
    public final void copyBufferTo(IntRect outBuffer) {
        outBuffer.copyTo(this.buffer);
    }

    /**
     * Returns the live rectangle, so a caller's edits change this packet.
     */
    public final IntRect getBuffer() {
        return this.buffer;
    }
}
