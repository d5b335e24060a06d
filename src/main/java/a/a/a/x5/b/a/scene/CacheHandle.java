/*
 * Holds one image of the scene with its placement box and optional decoration, and reports it to a
 * Visitor through visitImage while visible. Many getters are aliases that return the same fields
 * for different callers; getData, getBytes, getSource and getImageBytes all return one array.
 * putPixels rebuilds the data from ARGB pixels and keeps a bitmap between calls, and withFallback
 * makes a stripped copy for a retry.
 */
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
    /**
     * The encoded image bytes, held by reference: the constructors and getters pass the same array
     * along, so changing it changes the image.
     */
    private byte[] data;
    private RectInsets crop;
    private ChromaKeyRange chromaKey;
    private Clip clip;
    private Clip jump;
    /** The holder's state flag (0 once a canvas has stored its image); set by SessionHandle. */
    private int state;

    /**
     * Starts with no data; putPixels or setData supply it later.
     */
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
        // An invisible image never reaches the visitor.
        if (isVisible()) {
            visitor.visitImage(this);
        }
    }

    public FloatRect bounds() {
        // A new rectangle is built on every call, so changes to origin or size show at once.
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

    /** The image bytes the holder keeps (its data). */
    public byte[] getSource() {
        return data;
    }

    public int getState() {
        return state;
    }

    public void setState(int value) {
        state = value;
    }

    /**
     * Writes ARGB pixels into the bitmap: argb holds the rows of area, left to right and top to
     * bottom, one int per pixel.
     */
    public static void applyTransform(a.a.a.x5.b.a.paint.Bitmap2 bitmap, int[] argb, a.a.a.x5.b.a.paint.IntRect area) {
        // The loop runs row by row over area, and the pixel at (x, y) sits at y * width + x in
        // argb. Example: for a 2x2 area at (10, 5), argb[3] goes to bitmap pixel (11, 6).
        int width = area.getWidth();
        int height = area.getHeight();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = y * width + x;
                // A short array ends the copy at its last entry; the pixels past it keep their old
                // values.
                if (index >= argb.length) {
                    return;
                }
                int c = argb[index];
                // Each int is read as 0xAARRGGBB and split into alpha, red, green and blue bytes,
                // highest byte first.
                bitmap.setPixel(area.getX() + x, area.getY() + y, a.a.a.x5.b.a.paint.ColorValue.fromArgb((c >>> 24) & 0xff, (c >>> 16) & 0xff, (c >>> 8) & 0xff, c & 0xff));
            }
        }
    }

    /** The pixels written through putPixels, at the box's size; null until the first call. */
    private a.a.a.x5.b.a.paint.Bitmap2 pixels;

    /**
     * Writes ARGB rows of area (left to right, top to bottom) into the image, which is sized to
     * the box (rounded up, at least 1x1) on the first call. The image then holds all pixels written
     * so far, PNG-encoded, as its data.
     */
    public void putPixels(int[] argb, a.a.a.x5.b.a.paint.IntRect area) {
        // The bitmap is sized only once, from the box at the first call; later size changes do not
        // resize it. Example: a 10.2 by 0 box gives an 11 by 1 bitmap.
        if (pixels == null) {
            int width = Math.max(1, (int) Math.ceil(size.getWidth()));
            int height = Math.max(1, (int) Math.ceil(size.getHeight()));
            pixels = new a.a.a.x5.b.a.paint.Bitmap2(width, height);
        }
        applyTransform(pixels, argb, area);
        // The whole bitmap is PNG-encoded again on every call and replaces data, so pixels from
        // earlier calls stay in the image.
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(pixels.getBufferedImage(), "png", out);
        } catch (java.io.IOException e) {
            // An encoding failure is rethrown unchecked, and data keeps its old value because the
            // assignment comes after.
            throw new java.io.UncheckedIOException(e);
        }
        data = out.toByteArray();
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

    /** The encoded image bytes (the same array as getData). */
    public byte[] getBytes() {
        return data;
    }

    /** The encoded image bytes (the same array as getData). */
    public byte[] getImageBytes() {
        return data;
    }

    /** The colour key range, or null. */
    public ChromaKeyRange getPair() {
        return chromaKey;
    }

    /** The box the image is drawn into. */
    public FloatRect getSourceBounds() {
        return bounds();
    }

    /** The size of the box the image is drawn into. */
    public FloatSize getViewSize() {
        return size;
    }

    /**
     * A plain copy of handle for a second try after drawing it failed: the same image, box, clip
     * and hyperlink, without the crop insets and colour key.
     */
    public static CacheHandle withFallback(CacheHandle handle) {
        // The copy shares the same data array rather than a duplicate; its crop, colour key, state
        // and pixel bitmap start at their defaults.
        CacheHandle copy = new CacheHandle(handle.origin, handle.size, handle.data);
        copy.clip = handle.clip;
        copy.jump = handle.jump;
        return copy;
    }

    /** The decoder options of the image; none are kept with the handle, so null. */
    public lib.docs.engine.core.export.pdf.images.ImageDecodeOptions getPatternSource() {
        return null;
    }

    /** The compression the writer is asked for: 0, let the writer choose. */
    public int getCompressionType() {
        return 0;
    }

    /**
     * The handle to draw for this image: the raster image itself (its bytes are drawn as they
     * are); null when it holds no data.
     */
    public CacheHandle render(pdf.writer.ContentProcessor visitor, graphics.metafile.MetafileRenderer2 renderer, boolean vectorize, boolean cachingEnabled) {
        return this.data != null ? this : null;
    }
}
