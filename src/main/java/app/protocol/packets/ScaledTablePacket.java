/*
 * Buffer record holding a count, two float scale factors and one IntPoint table. The scales start
 * at 0.0 and the table is created per instance.
 */
package app.protocol.packets;

import app.imaging.IntPoint;

public final class ScaledTablePacket extends BufferPacketBase {
    private int count;
    private float scaleX;
    private float scaleY;
    private IntPoint table = new IntPoint();

    public ScaledTablePacket() {
        super(41);
    }

    public ScaledTablePacket(BaseRecord parseSource) {
        super(parseSource);
    }

    /**
     * Hands this packet's table to copyTo on the argument.
     */
    public final void copyTableTo(IntPoint outPoint) {
        outPoint.copyTo(this.table);
    }

    /**
     * Returns the live object, so a caller's edits change this packet.
     */
    public final IntPoint getTable() {
        return this.table;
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

    public final void setCount(int i) {
        this.count = i;
    }

    public final void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public final void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }
}
