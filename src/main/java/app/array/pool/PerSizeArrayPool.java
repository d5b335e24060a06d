/*
 * Caches one array per requested length, so repeated obtain calls with the same count return the
 * same instance until release. With a fallback supplier, a shared backing buffer is grown and
 * filled once. Each new cached array then copies its first count elements from that buffer.
 */
package app.array.pool;

import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.HashDictionary;
import xmp.core.generic.Supplier;

import java.lang.reflect.Array;

final class PerSizeArrayPool<T> extends AbstractArrayPool<T>
{
    private Object cachedBuffer;

    /**
     * Keeps the unmapped element type for the per-size arrays, while ensureCapacity allocates with
     * the mapped elementType.
     */
    private Class<T> componentType;

    private final HashDictionary<Integer, Object> cache;

    public PerSizeArrayPool(Class<T> elementType, Supplier<T> fallback)
    {
        super(elementType, fallback);

        this.componentType = elementType;
        this.cache = new HashDictionary<>();
    }

    @Override
    public final <RetT> RetT obtain(int count)
    {
        RetT ret;

        Object cached = null;
        if (this.cache.containsKey(count)) {
            cached = this.cache.get(count);
        } else {
            if (this.fallback != null) {
                // Growing the shared buffer calls the fallback only for slots not filled before.
                // For example, obtain(2) then obtain(4) calls it for indices 2 and 3 only, and
                // both arrays share the same first two objects.
                cachedBuffer = this.ensureCapacity(this.cachedBuffer, count);

                cached = Array.newInstance(this.componentType, count);
                SystemArray.copyArray(this.cachedBuffer, 0, cached, 0, count);
            } else {
                cached = ValueConverter.readValue(this.componentType, count);
            }
            this.cache.add(count, cached);
        }
        ret = (RetT)cached;
        return ret;
    }

    @Override
    public final void release()
    {
        this.cache.clear();
        this.cachedBuffer = null;
    }
}
