/*
 * Blends a layer's pixels into a destination row buffer using a blend mode and an opacity. Source
 * pixels come from one of two places: a Renderer, drawn through an ImageRenderer into an internal
 * PixelBuffer, or another RowWriter asked directly. writeRows clips the request to sourceBounds
 * and fetches the matching source pixels shifted by offset. It then runs a per-pixel op chosen by
 * alphaMode, with the BlendMode looked up from key. The static helpers blend a single ARGB pair.
 */
package a.a.a.x5.b.a.render2;

import app.blend.modes.BlendMode;
import app.fax.tasks.Node2;
import app.geometry.util.ImageRenderer;
import app.geometry.util.Interlace;
import app.image.raster.Pair;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.Renderer;
import app.imaging.RowWriter;

public class BlendingSampler implements RowWriter {

    /**
     * The short constructor forms pass a new IntPoint as offset and alphaMode true; only the
     * Renderer forms switch on the cached path.
     */
    public BlendingSampler(Renderer painter, IntRect bounds, long blendMode, byte opacity) {
        this(painter, bounds, blendMode, opacity, new IntPoint(), true);
    }

    public BlendingSampler(RowWriter painter, IntRect bounds, long blendMode, byte opacity) {
        this(painter, bounds, blendMode, opacity, new IntPoint(), true);
    }

    public BlendingSampler(RowWriter painter, IntRect bounds, long blendMode, byte opacity, IntPoint offsets) {
        this(painter, bounds, blendMode, opacity, offsets, true);
    }

    /**
     * Renderer form: sets useCache, so writeRows drives the renderer through filter into the
     * PixelBuffer held in sampler.
     */
    public BlendingSampler(Renderer painter, IntRect bounds, long blendMode, byte opacity, IntPoint offset, boolean mask) {
        bounds.copyTo(this.sourceBounds);
        offset.copyTo(this.offset);
        this.alphaMode = mask;
        this.key = blendMode;
        this.opacity = opacity;
        useCache = true;
        sampler = new PixelBuffer();
        filter = new ImageRenderer(painter, sampler);
    }

    /**
     * RowWriter form: useCache stays false, so writeRows asks painter directly for each clip.
     */
    public BlendingSampler(RowWriter painter, IntRect bounds, long blendMode, byte opacity, IntPoint offsets, boolean mask) {
        bounds.copyTo(this.sourceBounds);
        this.alphaMode = mask;
        this.key = blendMode;
        this.opacity = opacity;
        offsets.copyTo(this.offset);
        sampler = painter;
    }

    /**
     * Keeps the blended colour but the destination's alpha. For example, destination 0x80112233
     * blended to 0xFF445566 gives 0x80445566.
     */
    public static int blendPreserveAlpha(BlendMode blendOp, int dstArgb, int srcArgb, byte opacity) {
        int blended = blendChannel(blendOp, dstArgb, srcArgb, opacity);
        return (blended & 0xffffff) | (dstArgb & 0xff000000);
    }

    public static int blendChannel(BlendMode o, int dstArgb, int srcArgb, byte opacity) {
        // A source with a zero top byte leaves the destination pixel unchanged, and the blend mode
        // is not called.
        if ((srcArgb >>> 24) == 0) {
            return dstArgb;
        }

        return o.blendArgb(dstArgb, srcArgb, opacity);
    }

    @Override
    public final void writeRows(IntRect clipping, int[] pixels, IntPoint bottomLeft, IntPoint topRight) {
        IntRect bound1 = IntRect.intersection(clipping, sourceBounds);
        IntRect intersection = IntRect.intersection(clipping, sourceBounds);

        // Maps the clipped area into source coordinates. With sourceBounds.x 100, clipping
        // starting at x 120 and offset x 5, the source column starts at 25.
        IntRect sourceClipping = new IntRect(
                intersection.x() - sourceBounds.x() + offset.getX(),
                intersection.top() - sourceBounds.top() + offset.getY(),
                intersection.width(), intersection.height());
        IntRect destClipping = new IntRect(intersection.x(), intersection.top(), intersection.width(), intersection.height());

        Pair srcPixelsInfo;

        if (useCache) {
            // Drives filter over the source rectangle. The pixels are then read back from the
            // PixelBuffer, which is the sampler on this path, and placed at destClipping.
            Interlace.processRectangle(sourceClipping, filter);

            PixelBuffer filter = (PixelBuffer) sampler;
            int[] data = filter.getPixels();
            srcPixelsInfo = new Pair<int[], IntRect>(data, destClipping);
        } else {
            // Uncached path: the sampler fills a buffer the size of the whole clip, with origin
            // and extent shifted by offset. srcBounds therefore equals clipping, and the source
            // and destination indexes coincide.
            int[] imagePixels = new int[clipping.width() * clipping.height()];
            // calculate real painted pixels
            sampler.writeRows(clipping, imagePixels, new IntPoint(clipping.x() + offset.getX(),
                        clipping.top() + offset.getY()),
                new IntPoint(clipping.right() + offset.getX(), clipping.bottom() + offset.getY()));
            srcPixelsInfo = new Pair<int[], IntRect>(imagePixels, clipping);
        }

        PixelBlender op;

        if (this.alphaMode) {
            op = new DefaultMaskPixelOp(this);
        } else {
            op = new BlendOpAdapter(this);

        }

        // When the clip misses sourceBounds, nothing is blended and pixels keep their values.
        if (!bound1.isEmpty()) {
            int[] srcPixels = (int[]) srcPixelsInfo.getFirst();
            IntRect srcBounds = (IntRect) srcPixelsInfo.getSecond();

            long blendMode = key;
            int dstPixel;
            int blendedPixel;
            // opacity widens to int here and is narrowed back to the same byte for each call.
            int alpha = opacity;
            int dstIndex;
            int srcIndex;

            BlendMode blendOp = ModeRegistry.lookup(blendMode);

            int right = srcBounds.right();
            int left = srcBounds.x();
            int top = srcBounds.top();
            int bottom = srcBounds.bottom();

            for (int x = left; x < right; x++) {
                for (int y = top; y < bottom; y++) {
                    // Both indexes are row-major. For clipping at (10,20) with width 50, pixel
                    // (12,21) lands at 2 + 1*50 = 52.
                    dstIndex = x - clipping.x() + (y - clipping.top()) * clipping.width();
                    srcIndex = x - left + (y - top) * srcBounds.width();

                    dstPixel = pixels[dstIndex];
                    blendedPixel = srcPixels[srcIndex];

                    //calculate combined blendMode result ( here pixels are in ARGB )
                    int result = op.blendPixel(blendOp, dstPixel, blendedPixel, (byte) alpha);
                    pixels[dstIndex] = result;
                }
            }
        }
    }

    private IntRect sourceBounds = new IntRect();
    private IntPoint offset = new IntPoint();
    private boolean alphaMode;
    private long key;
    private byte opacity;
    private boolean useCache;
    private RowWriter sampler;
    private ImageRenderer filter;

    abstract static class PixelBlender extends Node2 {
        PixelBlender(byte marker) {
        }

        public abstract int blendPixel(BlendMode op, int dstArgb, int srcArgb, byte opacity);
    }

}
