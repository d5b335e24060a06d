/*
 * Wraps one block of rows from CachedBlitter.writeRows, together with its area, as a single pixel
 * buffer in a list for loadSource.
 */
package app.emf.raster;

import app.geometry.util.PixelBuffer;
import app.imaging.IntRect;
import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.GrowableList;
import xmp.core.generic.Supplier;

final class SnapshotTask extends Supplier<Enumerable<PixelBuffer>>
{

    private int[] pixels;
    private IntRect bounds;

    SnapshotTask(CachedBlitter blitter, int[] _pixels, IntRect area)
    {
        pixels = _pixels;
        bounds = area;
    }

    @Override
    public final Object get()
    {
        // A new list and a new buffer are made on each call to get.
        GrowableList<PixelBuffer> tmp = new GrowableList<PixelBuffer>();
        PixelBuffer px = new PixelBuffer();
        px.setPixels(pixels);
        px.setBoundsValue(bounds);
        tmp.add(px);
        return tmp;
    }

}
