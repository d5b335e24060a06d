package a.a.a.x5.b.a.scene;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import app.engine.core.docs.render.model.image.ChromaKeyRange;
import image.codec.RectInsets;

/**
 * An image placed in the scene: the encoded image bytes drawn into the box at origin/size, with
 * optional crop insets, colour key, clip (hyperlink area) and hyperlink.
 */
public class CacheHandle extends Node2 {
    private FloatPoint origin;
    private FloatSize size;
    private byte[] data;
    private RectInsets crop;
    private ChromaKeyRange chromaKey;
    private Clip clip;
    private Clip jump;

    public CacheHandle(FloatPoint origin, FloatSize size) {
        this(origin, size, null);
    }

    public CacheHandle(FloatPoint origin, FloatSize size, byte[] data) {
        this(origin, size, data, null, null);
    }

    public CacheHandle(FloatPoint origin, FloatSize size, byte[] data, RectInsets crop, ChromaKeyRange chromaKey) {
        this.origin = origin;
        this.size = size;
        this.data = data;
        this.crop = crop;
        this.chromaKey = chromaKey;
    }

    @Override
    public void accept(Visitor visitor) {
        if (isVisible()) {
            visitor.visitImage(this);
        }
    }

    public FloatRect bounds() {
        return new FloatRect(origin, size);
    }

    public FloatPoint getOrigin() {
        return origin;
    }

    public void setOrigin(FloatPoint value) {
        origin = value;
    }

    public FloatSize getSize() {
        return size;
    }

    public void setSize(FloatSize value) {
        size = value;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        data = value;
    }

    public RectInsets getCrop() {
        return crop;
    }

    public ChromaKeyRange getChromaKey() {
        return chromaKey;
    }

    public Clip getClip() {
        return clip;
    }

    public void setClip(Clip value) {
        clip = value;
    }

    public Clip getJump() {
        return jump;
    }

    public void setJump(Clip value) {
        jump = value;
    }

    /** The crop insets. */
    public RectInsets getInsets() {
        return crop;
    }

    public FloatPoint getPosition() {
        return origin;
    }

    /** The encoded image bytes. */
    public byte[] getSourceBytes() {
        return data;
    }
}
