/*
 * Node holding a rectangle transform, an int layer and a BoxWriter material; passes 74 when built
 * fresh. The transform is filled by copying, while the material is kept by reference and stays
 * null until set.
 */
package app.protocol.packets;

import app.imaging.IntRect;
import xmp.model.BoxWriter;

public final class LightNode extends TransformNodeBase {
    private IntRect transform = new IntRect();
    private int layer;
    private BoxWriter material;

    public LightNode() {
        super(74);
    }
    public LightNode(BaseRecord other) {
        super(other);
    }
    public final IntRect getTransform() {
        return this.transform;
    }
    public final int getLayer() {
        return this.layer;
    }
    public final BoxWriter getMaterial() {
        return this.material;
    }
    public final void copyTransformTo(IntRect t) {
        t.copyTo(this.transform);
    }
    public final void setLayer(int l) {
        this.layer = l;
    }
    public final void setMaterial(BoxWriter mat) {
        this.material = mat;
    }
}
