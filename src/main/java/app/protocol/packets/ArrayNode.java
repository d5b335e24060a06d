/*
 * Node holding a rectangle transform and an array of points; passes 2 to its base when built
 * fresh. The children array stays null until set.
 */
package app.protocol.packets;

import app.imaging.IntPoint;
import app.imaging.IntRect;

public final class ArrayNode extends TransformNodeBase {
    private IntRect transform = new IntRect();
    private IntPoint[] children;

    public ArrayNode() {
        super(2);
    }
    public ArrayNode(BaseRecord other) {
        super(other);
    }
    public final IntRect getTransform() {
        return this.transform;
    }
    public final IntPoint[] getChildren() {
        return this.children;
    }
    public final void copyTransformTo(IntRect t) {
        t.copyTo(this.transform);
    }
    /**
     * Keeps the caller's array itself, not a copy, so later edits to its elements show through
     * getChildren.
     */
    public final void setChildren(IntPoint[] v) {
        this.children = v;
    }
}
