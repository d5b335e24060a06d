/*
 * Widget node holding an IntPoint of bounds; copyBoundsTo copies its argument into that held
 * point. Passes 10 when built fresh.
 */
package app.protocol.packets;

import app.imaging.IntPoint;

public final class RectNode extends BaseWidgetNode {
    private IntPoint bounds = new IntPoint();

    public RectNode() {
        super(10);
    }
    public RectNode(BaseRecord other) {
        super(other);
    }
    public final IntPoint getBounds() {
        return this.bounds;
    }
    public final void copyBoundsTo(IntPoint t) {
        t.copyTo(this.bounds);
    }
}
