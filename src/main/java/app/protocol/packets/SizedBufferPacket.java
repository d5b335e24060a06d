package app.protocol.packets;

import app.imaging.IntRect;

public final class SizedBufferPacket extends TypedRecordBase {
    private IntRect buffer;
    private int size6;

    public SizedBufferPacket(BaseRecord parseSource) {
        super(parseSource);
        this.buffer = new IntRect();
    }

    public final void copyBufferTo(IntRect outBuffer) {
        outBuffer.copyTo(this.buffer);
    }

    public final int getSize2() {
        return this.size6;
    }

    public final void setSize2(int i) {
        this.size6 = i;
    }
}
