/*
 * Writes row batches through a PixelWriter at a region shifted by a fixed offset; start and end
 * are ignored. The offset is copied into a point owned by this filter, and it defaults to (0,0).
 */
package app.geometry.util;

import a.a.a.x5.b.a.array.MathOps;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;

public class TranslatingFilter implements RowWriter {
    private final IntPoint offset;
    private final PixelWriter delegate;

    public TranslatingFilter(PixelWriter delegate) {
        this(delegate, new IntPoint(0, 0));
    }

    public TranslatingFilter(PixelWriter delegate, IntPoint offset) {
        this.offset = new IntPoint();
        this.delegate = delegate;
        offset.copyTo(this.offset);
    }

    @Override
    public void writeRows(IntRect region, int[] buffer, IntPoint start, IntPoint end) {
        // Each shifted corner is clamped to 0 while width and height stay the same: x 5 with
        // offset -8 becomes 0, not -3.
        IntRect offsetRegion = new IntRect(MathOps.maxInt(0, region.x() + this.offset.getX()), MathOps.maxInt(0, region.top() + this.offset.getY()), region.width(), region.height());
        this.delegate.writePixels(offsetRegion, buffer);
    }
}
