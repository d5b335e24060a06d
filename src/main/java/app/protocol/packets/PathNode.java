/*
 * Node holding only a rectangle transform, filled by copying from the argument of copyTransformTo;
 * passes 62 when built fresh.
 */
package app.protocol.packets;

import app.imaging.IntRect;

public final class PathNode extends TransformNodeBase {
    private IntRect transform = new IntRect();

    public PathNode() {
        super(62);
    }
    public PathNode(BaseRecord other) {
        super(other);
    }
    public final IntRect getTransform() {
        return this.transform;
    }
    public final void copyTransformTo(IntRect t) {
        t.copyTo(this.transform);
    }
}
