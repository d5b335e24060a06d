package app.protocol.packets;

import app.imaging.IntPoint;

/**
 * Passes 13 when built fresh.
 */
public final class LabelNode extends BaseWidgetNode {
    private IntPoint label = new IntPoint();

    public LabelNode() {
        super(13);
    }
    public LabelNode(BaseRecord other) {
        super(other);
    }
    public final IntPoint getLabel() {
        return this.label;
    }
    /**
     * The label point passed to t.copyTo is the same object getLabel returns.
     */
    public final void copyLabelTo(IntPoint t) {
        t.copyTo(this.label);
    }
}
