/*
 * Node holding only a rectangle transform; copyTransformTo copies its argument into that held
 * rectangle, which getTransform returns directly.
 */
package app.protocol.packets;

import app.imaging.IntRect;

public final class CameraNode extends TransformNodeBase {
    private IntRect transform = new IntRect();

    public CameraNode() {
        super(43);
    }
    public CameraNode(BaseRecord other) {
        super(other);
    }
    public final IntRect getTransform() {
        return this.transform;
    }
    public final void copyTransformTo(IntRect t) {
        t.copyTo(this.transform);
    }
}
