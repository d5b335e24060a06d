/*
 * Keeps no reusable storage: each obtain passes a null buffer to ensureCapacity, so it returns a
 * fresh array of exactly count elements, filled from the fallback when one is set.
 */
package app.array.pool;

import xmp.core.generic.Supplier;

import java.lang.reflect.Array;

final class SingleArrayPool<T> extends AbstractArrayPool<T>
{
    private Object cached;

    public SingleArrayPool(Class<T> elementType, Supplier<T> fallback)
    {
        super(elementType, fallback);
    }

    @Override
    public final <RetT> RetT obtain(int count)
    {
        RetT ret;
        this.cached = this.ensureCapacity(null, count);
        ret = (RetT)this.cached;
        return ret;
    }

    @Override
    public final void release()
    {
        this.cached = null;
    }
}
