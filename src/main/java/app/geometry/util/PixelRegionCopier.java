/*
 * Clips each written rectangle to its bounds and copies the overlap row by row; areas never
 * written stay 0, and a later write over the same area replaces the earlier pixels.
 */
package app.geometry.util;

import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;

/**
 * Collects the ARGB pixels written to it that fall inside its bounds into one row-major buffer
 * (width = bounds width). The buffer is made on the first write, so getPixels() is null until then.
 */
public class PixelRegionCopier implements RowWriter {

    public final IntRect bounds;
    private int[] pixels;

    public PixelRegionCopier(IntRect bounds) {
        this.bounds = bounds;
    }

    public IntRect getBounds() {
        return bounds;
    }

    public int[] getPixels() {
        return pixels;
    }

    /** Copies the part of rect (its pixels row-major, width = rect width) that lies in the bounds. */
    @Override
    public void writeRows(IntRect rect, int[] data, IntPoint offset, IntPoint maxSize) {
        if (pixels == null) {
            // Sized from the bounds alone, so the first write allocates the whole region even if
            // it covers little of it.
            pixels = new int[bounds.width() * bounds.height()];
        }
        // Right and bottom act as exclusive edges; when rect misses the bounds the loop or the
        // copy is skipped.
        int left = Math.max(rect.left(), bounds.left());
        int right = Math.min(rect.right(), bounds.right());
        int top = Math.max(rect.top(), bounds.top());
        int bottom = Math.min(rect.bottom(), bounds.bottom());
        for (int y = top; y < bottom; y++) {
            // E.g. bounds at (0, 0) with width 4 and rect at (2, 1) with width 3: for row 1, from
            // = 0 and to = 1 * 4 + 2 = 6.
            int from = (y - rect.top()) * rect.width() + (left - rect.left());
            int to = (y - bounds.top()) * bounds.width() + (left - bounds.left());
            if (right > left) {
                System.arraycopy(data, from, pixels, to, right - left);
            }
        }
    }
}
