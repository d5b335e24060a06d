/*
 * Provides the base for pools that hand out arrays of one element type, plus a static factory that
 * picks the pool class from a numeric strategy code. The element type passes through
 * PrimitiveClassMapper once, at construction. Subclasses allocate or grow arrays through
 * ensureCapacity, which fills new slots from an optional fallback supplier.
 */
package app.array.pool;

import app.fax.tasks.BitFlags;
import app.serial.PrimitiveClassMapper;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import xmp.core.generic.Supplier;

import java.lang.reflect.Array;

public abstract class AbstractArrayPool<T> implements ArrayPool<T>
{
    protected Class<T> elementType;

    protected final Supplier<T> fallback;

    protected AbstractArrayPool(Class<T> elementType, Supplier<T> fallback)
    {
        this.elementType = new PrimitiveClassMapper().map(elementType);
        this.fallback = fallback;
    }

    public static <T> ArrayPool<T> create(Class<T> elementType, int strategy)
    {
        return createStrategy(elementType, strategy, null);
    }

    /**
     * Code 0 builds PerSizeArrayPool and code 1 builds SingleArrayPool, matching the names
     * ArrayPoolEntry registers. Any other code throws, with the code formatted through the
     * ArrayPoolRegistry flags.
     */
    public static <T> ArrayPool createStrategy(Class<T> elementType, int strategy, Supplier<T> fallback)
    {
        switch (strategy) {
            case 0: // ExactSize
                return new PerSizeArrayPool<>(elementType, fallback);
            case 1: // ExactOrGreaterSize
                return new SingleArrayPool<>(elementType, fallback);
            default:
                throw new UnsupportedFormatException(StringUtils2.concat("The specified strategy type is not supported: ", BitFlags.formatFlags(ArrayPoolRegistry.class, strategy)));
        }
    }

    protected final Object ensureCapacity(Object buffer, int capacity)
    {
        Object ret;
        int n = 0;

        if (buffer == null) {
            ret = ValueConverter.readValue(this.elementType, capacity);
        } else {
            n = Array.getLength(buffer);
            // A buffer that is long enough is returned as is, even when it is longer than
            // capacity. A shorter one is copied into a new array.
            if (n < capacity) {
                ret = ValueConverter.readValue(this.elementType, capacity);
                System.arraycopy(buffer, 0, ret, 0, Math.min(n, capacity));
            } else {
                ret = buffer;
            }
        }

        // Call allocator if we need additional items
        if (this.fallback != null && n < capacity) {
            // n still holds the old length, so only the new slots get supplier values: length 3
            // with capacity 5 fills indices 3 and 4, and a null buffer fills every slot.
            for (; n < capacity; n++) {
                Array.set(ret, n, this.fallback.get());
            }
        }
        return ret;
    }
}
