/*
 * Applies an AdjustmentLayer to a pixel window. When the clip rectangle is non-empty and smaller
 * than the window in both directions, only the overlap is processed: it is copied into a scratch
 * array, mapped there, and copied back into the caller's data.
 */
package app.render.filter;

import app.image.raster.RasterUtils;
import a.a.a.x5.colorfilter.AdjustmentLayer;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;

public class ClippedFilter implements RowWriter {
    private final IntRect clip = new IntRect();
    private final AdjustmentLayer delegate;

    public ClippedFilter(AdjustmentLayer delegate) {
        this.delegate = delegate;
    }

    // Filters only the part inside the clip when it is smaller than the window;
    // falls back to the whole window when memory runs out.
    @Override
    public final void writeRows(IntRect window, int[] data, IntPoint offset, IntPoint size) {
        // A clip as wide or as tall as the window saves no work, so the delegate maps the whole
        // window.
        if (clip.isEmpty() || clip.width() >= window.width() || clip.height() >= window.height()) {
            delegate.mapPixels(window, data, offset, size);
        } else {
            try {
                IntRect r = IntRect.intersection(window, clip);

                // The buffer is sized by the clip, which contains the overlap r; for example, a 40
                // by 30 clip allocates 1200 ints.
                int[] buffer = new int[clip.width() * clip.height()];
                RasterUtils.copyPixelsOut(data, window, buffer, r);

                IntPoint min = new IntPoint(r.x(), r.y());
                IntPoint max = new IntPoint(r.right(), r.bottom());

                delegate.mapPixels(r, buffer, min, max);

                RasterUtils.copyPixels(data, window, buffer, r);
            } catch (OutOfMemoryError ignored) {
                delegate.mapPixels(window, data, offset, size);
            }
        }
    }
}
