package app.protocol.packets;

import app.imaging.IntSize;

/**
 * Passes 9 when built fresh.
 */
public final class ImageNode extends BaseWidgetNode {
    private IntSize extent = new IntSize();

    public ImageNode() {
        super(9);
    }
    public ImageNode(BaseRecord other) {
        super(other);
    }
    public final IntSize getExtent() {
        return this.extent;
    }
    /**
     * Copies t into the held extent; getExtent returns that same object.
     */
    public final void setExtent(IntSize t) {
        t.copyTo(this.extent);
    }
}
