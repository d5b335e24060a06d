/*
 * Node holding a rectangle transform and an IntSize image, both created with the node;
 * copyTransformTo and copyImageTo copy their argument into these held objects. Passes 44 when
 * built fresh.
 */
package app.protocol.packets;

import app.imaging.IntRect;
import app.imaging.IntSize;

public final class IconNode extends TransformNodeBase {
    private IntRect transform = new IntRect();
    private IntSize image = new IntSize();

    public IconNode() {
        super(44);
    }
    public IconNode(BaseRecord other) {
        super(other);
    }
    public final IntRect getTransform() {
        return this.transform;
    }
    public final IntSize getImage() {
        return this.image;
    }
    public final void copyTransformTo(IntRect t) {
        t.copyTo(this.transform);
    }
    public final void copyImageTo(IntSize t) {
        t.copyTo(this.image);
    }
}
