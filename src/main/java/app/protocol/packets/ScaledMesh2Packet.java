/*
 * Buffer record holding a count, x and y scale factors, an array of entries and a rectangle. It
 * matches ScaledMeshPacket field for field but uses a different fixed kind code.
 */
package app.protocol.packets;

import app.imaging.IntRect;
import xmp.model.EntryRecord;

public final class ScaledMesh2Packet extends BufferPacketBase {
    private int count;
    private float scaleX;
    private float scaleY;
    private EntryRecord[] items;
    /**
     * Created once per instance; getBuffer returns this live object.
     */
    private IntRect buffer = new IntRect();

    public ScaledMesh2Packet() {
        super(97);
    }

    public ScaledMesh2Packet(BaseRecord record) {
        super(record);
    }

    public final IntRect getBuffer() {
        return this.buffer;
    }

    /**
     * Hands this packet's rectangle to copyTo on the argument.
     */
    public final void copyBufferTo(IntRect outRect) {
        outRect.copyTo(this.buffer);
    }

    /**
     * The count is set separately and is never checked against this array's length.
     */
    public final void setItems(EntryRecord[] recordArr) {
        this.items = recordArr;
    }

    public final int getCount() {
        return this.count;
    }

    public final float getScaleX() {
        return this.scaleX;
    }

    public final float getScaleY() {
        return this.scaleY;
    }

    public final EntryRecord[] getItems() {
        return this.items;
    }

    public final void setCount(int i) {
        this.count = i;
    }

    public final void setScaleX(float f) {
        this.scaleX = f;
    }

    public final void setScaleY(float f) {
        this.scaleY = f;
    }
}
