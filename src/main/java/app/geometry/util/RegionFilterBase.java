/*
 * Base for filters that write a region's pixel buffer back into an image one part at a time. A
 * subclass's filter records the region with copyBoundsTo and the buffer with setSamples, then
 * passes itself to Interlace, which calls process for each part. process cuts that part's pixels
 * out of the buffer and hands them to writePixels. Both setters must run before the first process
 * call; otherwise it works from the previous region or a null buffer.
 */
package app.geometry.util;

import app.convert.NullArgumentException;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import a.a.a.x5.b.a.paint.Bitmap2;
import state.Source;

/**
 * Writes the pixels of an effect bitmap back into the image. filter takes the region, the bitmap
 * the effects were drawn on and the region's buffer (row-major, region width per row); the
 * subclass fills the buffer and hands the region to Interlace, which calls process for each part.
 */
public abstract class RegionFilterBase implements ItemProcessor {
    /** The image the pixels are written to. */
    protected final RasterImageBase image;
    /** The progress source handed to Interlace: the image itself. */
    protected final Source source;
    /** The region the sample buffer covers. */
    private final IntRect bounds = new IntRect();
    /** The region's pixels, row-major with the region's width. */
    private int[] samples;

    protected RegionFilterBase(RasterImageBase image) {
        // A null image is rejected here rather than at the first writePixels.
        if (image == null) {
            throw new NullArgumentException("image");
        }
        this.image = image;
        this.source = image;
    }

    /**
     * Implementations must call copyBoundsTo and setSamples before Interlace invokes process.
     */
    public abstract void filter(IntRect region, Bitmap2 bitmap, int[] buffer);

    /**
     * Sets the region the sample buffer covers.
     */
    protected final void copyBoundsTo(IntRect region) {
        // bounds is final and reused, so each call replaces the region recorded by the previous
        // filter call.
        region.copyTo(this.bounds);
    }

    /**
     * Sets the sample buffer of the region.
     */
    protected final void setSamples(int[] buffer) {
        // Only the reference is kept, so the caller must leave the array untouched until every
        // part has been processed.
        this.samples = buffer;
    }

    /**
     * Writes the part of the sample buffer that lies in part to the image. A part equal to the
     * region is written from the buffer itself; a smaller part is copied out row by row first.
     */
    @Override
    public void process(IntRect part) {
        IntRect region = this.bounds;
        int[] pixels;
        // A part that covers the whole region is written straight from the buffer, with no copy.
        if (part.x() == region.x() && part.y() == region.y() && part.width() == region.width() && part.height() == region.height()) {
            pixels = this.samples;
        } else {
            // For a smaller part, each of its rows is copied out of the region-wide buffer into a
            // new array of the part's size.
            pixels = new int[part.width() * part.height()];
            for (int y = 0; y < part.height(); y++) {
                // This is the buffer index of the part's row y at the part's left edge. For
                // example, with the region at (10, 20) and width 100, and the part at (30, 25),
                // row 0 starts at (25 - 20) * 100 + (30 - 10) = 520. The part must lie inside the
                // region, or arraycopy reads out of range.
                int from = (part.y() - region.y() + y) * region.width() + (part.x() - region.x());
                System.arraycopy(this.samples, from, pixels, y * part.width(), part.width());
            }
        }
        this.image.writePixels(part, pixels);
    }
}
