/*
 * Allocates arrays that may come back smaller than requested: on OutOfMemoryError, or when the
 * count exceeds a configured limit, it retries with a shrinking count. Callers must read the
 * returned length or chunk dimensions rather than assume the request was met.
 */
package a.a.a.x5.b.a.alloc;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentOutOfRangeException;
import app.geometry.util.BufferUtil;
import app.geometry.util.Holder;

import java.lang.reflect.Array;

public class RetryAllocator
		implements Allocator

{
	@Override
	public <T> T allocate(Class elementType, long requestedCount) {
		long itemCount;
		long reduced;
		Object result;
		int factor;
		int limit;
		// Only byte requests are checked for a positive count; other types go straight to the
		// loop.
		if (elementType == byte.class)
		{
			if (requestedCount <= 0L)
			{
				throw new ArgumentOutOfRangeException("requestedCount",
						"Expected positive number of bytes.");
			}
		}
		itemCount = requestedCount;
		result = null;
		factor = 2;
		limit = BufferUtil.getMaxAllocation();
		// On failure retry with a smaller count, dividing by a growing factor
		while (result == null)
		{
			try
			{
				// A positive limit is enforced by raising the same error as a real failure, so
				// both take one shrink path.
				if (limit > 0 && itemCount > limit)
				{
					throw new OutOfMemoryError();
				}
				result = Array.newInstance(elementType, (int)itemCount);
			}
			catch (OutOfMemoryError e)
			{
				// Divisors grow 2, 4, 8, and so on: from 1000 the counts go 500, 125, 15, and the
				// next 15/16 = 0 is clamped to 1.
				reduced = itemCount / factor;
				if (itemCount > 1L && reduced == 0L)
				{
					itemCount = 1L;
				}
				else
				{
					itemCount = reduced;
				}
				factor <<= 1;
				// Zero means even one element failed, so the original error is rethrown.
				if (itemCount == 0L)
				{
					throw e;
				}
			}
		}
		return (T)result;
	}

	@Override
	public final <T> T[] allocateArray(Class<T> itemType,
			long requestedCount) {
		long itemCount;
		long reduced;
		Object[] result;
		int factor;
		int limit;
		if (itemType == byte.class)
		{
			if (requestedCount <= 0L)
			{
				throw new ArgumentOutOfRangeException("requestedCount",
						"Expected positive number of bytes.");
			}
		}
		itemCount = requestedCount;
		result = null;
		factor = 2;
		limit = BufferUtil.getMaxAllocation();
		while (result == null)
		{
			try
			{
				if (limit > 0 && itemCount > limit)
				{
					throw new OutOfMemoryError();
				}
				// Same shrink schedule as allocate, but through ValueConverter, whose result is
				// cast to Object[].
				result = (Object[])ValueConverter.readValue(itemType, (int)itemCount);
			}
			catch (OutOfMemoryError e)
			{
				reduced = itemCount / factor;
				if (itemCount > 1L && reduced == 0L)
				{
					itemCount = 1L;
				}
				else
				{
					itemCount = reduced;
				}
				factor <<= 1;
				if (itemCount == 0L)
				{
					throw e;
				}
			}
		}
		return (T[])result;
	}

	@Override
	public final <T> Chunk<T> allocateChunk(Class<T> itemType, int w,
			int h) {
		Object arr;
		int factor;
		int toalloc;
		int limit;
		arr = null;
		factor = 2;
		// Uses Holder.getCounter as the item limit here, while the other two methods use
		// BufferUtil.getMaxAllocation.
		limit = Holder.getCounter();
		// Shrinks the height first, then the width, until the allocation succeeds
		while (arr == null)
		{
			try
			{
				// Clamps the product to int range, since 70000x70000 is about 4.9 billion.
				toalloc = (int)Math.min((long)w * h, Integer.MAX_VALUE);
				if (limit > 0 && toalloc > limit)
				{
					throw new OutOfMemoryError();
				}
				if (itemType.isPrimitive())
				{
					arr = Array.newInstance(itemType, toalloc);
				}
				else
				{
					arr = ValueConverter.readValue(itemType, toalloc);
				}
			}
			catch (OutOfMemoryError e)
			{
				// Example from 100x8: height goes 4, then 1 (4/4, factor reset to 1 then doubled
				// to 2), after which width goes 50, 12, 1 and the next failure rethrows.
				if (h > 1)
				{
					h /= factor;
					if (h <= 1)
					{
						factor = 1;
						h = 1;
					}
				}
				else
				{
					if (w <= 1)
					{
						throw e;
					}
					w /= factor;
					if (w <= 0)
					{
						w = 1;
					}
				}
				factor <<= 1;
			}
		}
		return new Chunk<>(w, h, arr);
	}

	@Override
	public final boolean canAllocate(long requestedSize) {
		boolean res;
		Runtime rt;
		long avail;

		res = false;
		// Sizes above Integer.MAX_VALUE are refused outright.
		if (requestedSize <= 2147483647L)
		{
			rt = Runtime.getRuntime();
			// Heap headroom: room the heap may still grow into up to its maximum, plus free space
			// already claimed.
			avail = (rt.maxMemory() - rt.totalMemory()) + rt.freeMemory();
			// Shift binds looser than division, so this is (avail/3)*2: with 900 MB available the
			// cap is 600 MB.
			res = requestedSize <= avail / 3L << 1;
		}
		return res;
	}
}
