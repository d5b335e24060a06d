/*
 * Adapts a Renderer to the RowWriter interface by rendering each request into a PixelBuffer and
 * copying the result out.
 */
package a.a.a.x5.b.a.render2;

import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.Renderer;
import app.imaging.RowWriter;

public class CachedSampler implements RowWriter {

    public CachedSampler(Renderer painter) {
        this.painter = painter;
        buffer = new PixelBuffer();
    }

    @Override
    public final void writeRows(IntRect bounds, int[] pixels, IntPoint origin, IntPoint extent) {
        painter.render(bounds.duplicate(), buffer);
        // Copies exactly pixels.length values, so the buffer the renderer produced must hold at
        // least that many.
        System.arraycopy(buffer.getPixels(), 0, pixels, 0, pixels.length);
    }

    private Renderer painter;
    private PixelBuffer buffer;
}
