/*
 * Buffer record holding a count, x and y scale factors, an entry array and a rectangle. The count,
 * scales and items are filled by setters after construction.
 */
package app.protocol.packets;

import app.imaging.IntRect;
import xmp.model.EntryRecord;

public final class ScaledMeshPacket extends BufferPacketBase {
    private int count;
    private float scaleX;
    private float scaleY;
    private EntryRecord[] items;
    /**
     * Created per instance, so every packet owns its own rectangle; getBuffer returns it live.
     */
    private IntRect buffer = new IntRect();

    public ScaledMeshPacket() {
        super(96);
    }

    public ScaledMeshPacket(BaseRecord parseSource) {
        super(parseSource);
    }

    public final IntRect getBuffer() {
        return this.buffer;
    }

    /**
     * Stores the caller's array by reference; count stays whatever setCount last stored.
     */
    public final void setItems(EntryRecord[] recordArr) {
        this.items = recordArr;
    }

    /**
     * Calls copyTo on the argument with this packet's rectangle.
     */
    public final void copyBufferTo(IntRect outBuffer) {
        outBuffer.copyTo(this.buffer);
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

    public final void setCount(int value) {
        this.count = value;
    }

    public final void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public final void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }
}
