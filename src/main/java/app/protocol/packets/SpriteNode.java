/*
 * Sprite node holding a rectangle transform, an int width, x and y scale floats and an EntryRecord
 * texture; passes 84 when built fresh. Width and scales start at 0, so a sprite whose scales are
 * never set keeps a scale of 0.0, and the texture stays null until set. The transform is filled by
 * copying from the argument of copyTransformTo, while the texture is kept by reference.
 */
package app.protocol.packets;

import app.imaging.IntRect;
import xmp.model.EntryRecord;

public final class SpriteNode extends TransformNodeBase {
    private IntRect transform = new IntRect();
    private int width;
    private float scaleX;
    private float scaleY;
    private EntryRecord texture;

    public SpriteNode() {
        super(84);
    }
    public SpriteNode(BaseRecord other) {
        super(other);
    }
    public final IntRect getTransform() {
        return this.transform;
    }
    public final int getWidth() {
        return this.width;
    }
    public final float getScaleX() {
        return this.scaleX;
    }
    public final float getScaleY() {
        return this.scaleY;
    }
    public final EntryRecord getTexture() {
        return this.texture;
    }
    public final void copyTransformTo(IntRect t) {
        t.copyTo(this.transform);
    }
    public final void setWidth(int w) {
        this.width = w;
    }
    public final void setScaleX(float sx) {
        this.scaleX = sx;
    }
    public final void setScaleY(float sy) {
        this.scaleY = sy;
    }
    public final void setTexture(EntryRecord tex) {
        this.texture = tex;
    }
}
