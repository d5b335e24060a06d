/*
 * Supplies the blitter's whole cache as pixel buffers: it reads every view from index 0 up to the
 * cache size and turns each one into a buffer through CachedBlitter.entryMapper.
 */
package app.emf.raster;

import app.geometry.util.PixelBuffer;
import a.a.a.x5.b.a.sequence.Streams;
import a.a.a.x5.collections.Enumerable;
import xmp.core.generic.Supplier;

final class CacheFillTask extends Supplier<Enumerable<PixelBuffer>>
{

    private CachedBlitter owner;

    CacheFillTask(CachedBlitter blitter)
    {
        owner = blitter;
    }

    @Override
    public final Object get()
    {

        return Streams.wrap(
            PixelBuffer.class,
            owner.cache.viewRange(0, owner.cache.size(), false, false))
            .map(CachedBlitter.entryMapper);
    }

}
