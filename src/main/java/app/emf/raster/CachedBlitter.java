/*
 * Base for row writers that pass pixel blocks for a target raster image to a subclass. Each block
 * is either handed on at once or copied into one cache sized to the whole bounds. loadSource
 * receives either the block itself or, at the end, the whole cache as a supplier of pixel buffers.
 * flush runs when the block ending at the bounds' bottom-right arrives, and unless isDirectRender
 * is true the pixels are also written into the target.
 */
package app.emf.raster;

import app.buffer.proxy.BufferView;
import app.buffer.proxy.ElementBufferProxy;
import app.geometry.util.BufferUtil;
import app.geometry.util.PixelBuffer;
import app.imaging.DisposableBase;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import app.imaging.RowWriter;
import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.Enumerator;
import app.convert.Disposable2;
import a.a.a.x5.b.a.convert.ValueConverter;
import xmp.core.generic.Function2;
import xmp.core.generic.Supplier;

public abstract class CachedBlitter extends DisposableBase implements RowWriter
{

    final private RasterImageBase target;
    private final IntRect bounds = new IntRect();
    /**
     * Package-visible so CacheFillTask can read it. It is null outside a cached pass, allocated at
     * the first partial block and disposed after the bottom-right block.
     */
    ElementBufferProxy<Integer> cache;

    protected CachedBlitter(RasterImageBase target, IntRect initialBounds)
    {
        this.target = target;
        initialBounds.copyTo(bounds);
    }

    protected abstract void loadSource(Supplier<Enumerable<PixelBuffer>> task);

    final protected RasterImageBase getTarget()
    {
        return target;
    }
    final static Function2<BufferView<Integer>, PixelBuffer> entryMapper = new EntryMapper();

    @Override
    public final void writeRows(IntRect area, int[] rows, IntPoint source, IntPoint clip)
    {
        // the last area of the bounds closes the pass
        boolean isRoot = area.right() == bounds.right()
                && area.bottom() == bounds.bottom();
        // A block equal to the bounds always passes the bottom-right test, so it is flushed at
        // once. With caching off, every block goes straight to loadSource and only the
        // bottom-right block triggers flush.
        if (IntRect.equalTo(area, bounds) || !this.isCacheEnabled())
        {
            loadSource(new SnapshotTask(this, rows, area));
            if (isRoot)
            {
                this.flush();
            }
            if (!this.isDirectRender())
            {
                target.writePixels(area.copy(), rows);
            }
        }
        else
        {
            if (cache == null)
            {
                // Allocated over the whole bounds, so each block's position in it is measured from
                // the top-left of the bounds.
                cache = target.getPolicy().<Integer> allocateWithAllocatorShared(Integer.class, bounds, true);
            }
            int height = area.height(), width = area.width();
            int top = area.y(), bottom = bounds.y();
            int w = bounds.width();
            // A block aligned at the left and as wide as the bounds is one contiguous run, so it
            // is copied in a single call of width*height ints starting at (top - bottom) * width.
            if (area.x() == bounds.x() && width == w)
            {
                BufferUtil.copyFromInts(rows, 0, cache, (top - bottom) * width, width * height);
            }
            else
            {
                // Otherwise rows are copied one at a time. For bounds at x=10, y=20, w=100 and a
                // block at x=30, y=25, width 50, offset is 20, row 0 lands at (25-20)*100+20 = 520
                // and row 1 at 620.
                int offset = area.x() - bounds.x();
                for (int y = 0; y < height; y++)
                {
                    int blockIndex = (top - bottom + y) * w + offset;
                    BufferUtil.copyFromInts(rows, y * width, cache, blockIndex, width);
                }
            }
            if (isRoot)
            {
                // The cache goes to loadSource only after the bottom-right block has been copied
                // in.
                loadSource(new CacheFillTask(this));
                this.flush();
                if (!isDirectRender())
                {
                    // write every cached block back to the target
                    Enumerator<BufferView<Integer>> enumerator = cache.viewAll(true).enumerator();
                    try
                    {
                        while (enumerator.hasNext())
                        {
                            BufferView<Integer> entry = enumerator.next();
                            target.writePixels(entry.tracker, entry.getIntArray());
                        }
                    }
                    finally
                    {
                        // The enumerator is disposed in finally only when it is a Disposable2, so
                        // this also runs if writePixels throws.
                        if (ValueConverter.isInstance(enumerator, Disposable2.class))
                        {
                            enumerator.dispose();
                        }
                    }
                }
                // Disposed and cleared so the next pass allocates a fresh cache.
                cache.dispose();
                cache = null;
            }
        }
    }

    /**
     * Returning true skips every writePixels call on the target.
     */
    protected boolean isDirectRender()
    {
        return false;
    }

    protected abstract void flush();

    /**
     * Caching is off by default, so every block takes the uncached path unless a subclass returns
     * true.
     */
    protected boolean isCacheEnabled()
    {
        return false;
    }

    @Override
    protected final void disposeUnmanaged()
    {
        // Releases a cache still held if disposal happens before a pass reaches its bottom-right
        // block.
        if (cache != null)
        {
            cache.dispose();
        }
        super.disposeUnmanaged();
    }

}
