/*
 * Turns one cache view into a pixel buffer built from the view's int array and its tracker;
 * CacheFillTask maps every view through it.
 */
package app.emf.raster;

import app.buffer.proxy.BufferView;
import app.geometry.util.PixelBuffer;
import xmp.core.generic.Function2;

final class EntryMapper extends Function2<BufferView<Integer>, PixelBuffer>
{

    @Override
    public final Object apply(Object param)
    {
        BufferView entry = (BufferView) param;
        return new PixelBuffer(
            entry.getIntArray(),
            entry.tracker);
    }

}
