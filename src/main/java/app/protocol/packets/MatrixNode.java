/*
 * Node holding a rectangle transform and an array of cell points; passes 5 when built fresh.
 */
package app.protocol.packets;

import app.imaging.IntPoint;
import app.imaging.IntRect;

public final class MatrixNode extends TransformNodeBase {
    private IntRect transform = new IntRect();
    private IntPoint[] cells;

    public MatrixNode() {
        super(5);
    }
    public MatrixNode(BaseRecord other) {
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
     * Keeps the caller's array rather than a copy, so changes to its elements show through
     * getCells.
     */
    public final void setCells(IntPoint[] c) {
        this.cells = c;
    }
}
