/*
 * Node holding a rectangle transform and an array of cell points; passes 85 when built fresh.
 */
package app.protocol.packets;

import app.imaging.IntPoint;
import app.imaging.IntRect;

public final class GridNode extends TransformNodeBase {
    private IntRect transform = new IntRect();
    private IntPoint[] cells;

    public GridNode() {
        super(85);
    }
    public GridNode(BaseRecord other) {
        super(other);
    }
    public final IntRect getTransform() {
        return this.transform;
    }
    public final IntPoint[] getCells() {
        return this.cells;
    }
    public final void copyTransformTo(IntRect t) {
        t.copyTo(this.transform);
    }
    /**
     * Stores the given array itself, not a copy; cells stays null until this is called.
     */
    public final void setCells(IntPoint[] c) {
        this.cells = c;
    }
}
