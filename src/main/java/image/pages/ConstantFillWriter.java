/*
 * Fills a stored rectangle with one constant pixel value. Each rectangle passed to process is
 * clipped against the stored one, and the overlap is sent to the row writer as a block of
 * identical int pixels. The constructor copies the caller's rectangle into its own IntRect.
 */
package image.pages;

import app.geometry.util.ItemProcessor;
import a.a.a.x5.b.a.alloc.AllocatorFactory;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;

final class ConstantFillWriter implements ItemProcessor {
    private int fillValue;
    private IntRect pixelBuffer;
    private RowWriter sink;

    public ConstantFillWriter(int i, int i2, int i3, IntRect intRect, RowWriter rowWriter) {
        this.pixelBuffer = new IntRect();
        this.fillValue = i;
        this.sink = rowWriter;
        intRect.copyTo(this.pixelBuffer);
    }

    @Override
    public final void process(IntRect intRect) {
        IntRect intersection = IntRect.intersection(this.pixelBuffer, intRect);
        if (!intersection.isEmpty()) {
            // The pixel count of the overlap, not its width: a 4x3 overlap gives 12 entries, one
            // int per pixel.
            int width = intersection.width() * intersection.height();
            int[] iArr = (int[]) AllocatorFactory.forType(0).allocate(Integer.TYPE, width);
            for (int i = 0; i < width; i++) {
                iArr[i] = this.fillValue;
            }
            // The end point is the overlap's right and bottom edges, while the origin comes from
            // the requested rectangle, not from the overlap.
            this.sink.writeRows(intersection, iArr, intRect.getOrigin(), new IntPoint(intersection.right(), intersection.bottom()));
        }
    }
}
