package app.protocol.packets;

import app.imaging.IntSize;

/**
 * Passes 9 when built fresh.
 */
public final class ImageNode extends BaseWidgetNode {
    private IntSize image = new IntSize();

    public ImageNode() {
        super(9);
    }
    public ImageNode(BaseRecord other) {
        super(other);
    }
    public final IntSize getImage() {
        return this.image;
    }
    /**
     * Hands the live image size to t.copyTo. getImage returns that same object.
     */
    public final void copyImageTo(IntSize t) {
        t.copyTo(this.image);
    }
}
