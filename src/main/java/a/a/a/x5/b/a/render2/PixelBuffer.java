/*
 * Captures whatever a producer writes. writeRows keeps the pixel array and copies the rectangle
 * and corner points into the fields, and getPixels hands the array back. BlendingSampler and
 * CachedSampler read their source pixels from it.
 */
package a.a.a.x5.b.a.render2;

import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;

public class PixelBuffer implements RowWriter {
    private int[] pixels;
    private final IntRect bounds = new IntRect();
    private final IntPoint origin = new IntPoint();
    private final IntPoint extent = new IntPoint();

    @Override
    public final void writeRows(IntRect rr, int[] data, IntPoint m00, IntPoint m10) {
        // The caller's array is stored as a reference, so later changes to it show through
        // getPixels.
        pixels = data;
        rr.copyTo(bounds);
        m00.copyTo(origin);
        m10.copyTo(extent);
    }

    public final int[] getPixels() {
        return pixels;
    }
}
