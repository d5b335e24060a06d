package app.protocol.packets;

import app.imaging.IntPoint;

/**
 * Passes 13 when built fresh.
 */
public final class LabelNode extends BaseWidgetNode {
    private IntPoint origin = new IntPoint();

    public LabelNode() {
        super(13);
    }
    public LabelNode(BaseRecord other) {
        super(other);
    }
    public final IntPoint getOrigin() {
        return this.origin;
    }
    /**
     * Copies t into the held origin; getOrigin returns that same object.
     */
    public final void setOrigin(IntPoint t) {
        t.copyTo(this.origin);
    }
}
