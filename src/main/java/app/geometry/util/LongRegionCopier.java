/*
 * Clips each visited rectangle to its own bounds and copies the overlap row by row into one long
 * buffer; pixels outside the bounds are dropped, areas never visited stay 0, and a later visit of
 * the same area overwrites earlier values.
 */
package app.geometry.util;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.UnsupportedFormatException;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RectVisitor;

/**
 * The 64-bit sibling of PixelRegionCopier: collects the 64-bit pixels visited that fall inside its
 * bounds into one row-major buffer (width = bounds width), made on the first visit, so getPixels()
 * is null until then. 32-bit rows are rejected, as ChainedPixelWriter rejects them.
 */
public class LongRegionCopier implements RectVisitor {

    public final IntRect bounds;
    private long[] pixels;

    public LongRegionCopier(IntRect bounds) {
        this.bounds = bounds;
    }

    public IntRect getBounds() {
        return bounds;
    }

    public long[] getPixels() {
        return pixels;
    }

    @Override
    public void writeRows(IntRect rect, int[] data, IntPoint offset, IntPoint maxSize) {
        // Every 32-bit write fails whatever its arguments, so this copier can only be fed through
        // visit.
        throw new UnsupportedFormatException(StringUtils2.concatStrings("The processor ", ArrayUtil.typeInfo(this).getName(), " doesn't work with 32-bit data."));
    }

    /** Copies the part of rect (its pixels row-major, width = rect width) that lies in the bounds. */
    @Override
    public void visit(IntRect rect, long[] data, IntPoint offset, IntPoint size) {
        if (pixels == null) {
            pixels = new long[bounds.width() * bounds.height()];
        }
        // The intersection of rect and bounds, with right and bottom exclusive; with no overlap
        // the loop or the copy is skipped.
        int left = Math.max(rect.left(), bounds.left());
        int right = Math.min(rect.right(), bounds.right());
        int top = Math.max(rect.top(), bounds.top());
        int bottom = Math.min(rect.bottom(), bounds.bottom());
        for (int y = top; y < bottom; y++) {
            // E.g. bounds at left 10, top 10, width 10 and a rect at left 5, top 12, width 8
            // (right 13): row 12 copies 3 values from index 5 to index 20.
            int from = (y - rect.top()) * rect.width() + (left - rect.left());
            int to = (y - bounds.top()) * bounds.width() + (left - bounds.left());
            if (right > left) {
                System.arraycopy(data, from, pixels, to, right - left);
            }
        }
    }
}
