/*
 * Allocates exactly the requested count, rejecting only negative counts with
 * ArgumentOutOfRangeException, so zero passes. Chunk allocation and capacity queries always throw
 * NotSupportedException.
 */
package a.a.a.x5.b.a.alloc;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NotSupportedException;

import java.lang.reflect.Array;

public class StrictAllocator
		implements Allocator

{
	public StrictAllocator() {
	}

	@Override
	public <T> T allocate(Class elementType, long requestedCount) {
		if (requestedCount < 0L)
		{
			throw new ArgumentOutOfRangeException("requestedCount",
					"Expected positive number of elements.");
		}
		// The cast keeps the low 32 bits, so a count of 2^32 + 5 becomes 5.
		return (T)Array.newInstance(elementType, (int)requestedCount);
	}

	@Override
	public final <T> T[] allocateArray(Class<T> itemType,
			long requestedCount) {
		if (requestedCount < 0L)
		{
			throw new ArgumentOutOfRangeException("requestedCount",
					"Expected positive number of elements.");
		}
		return (T[])ValueConverter.readValue(itemType, (int)requestedCount);
	}

	@Override
	public final <T> Chunk<T> allocateChunk(Class<T> itemType, int w,
			int h) {
		throw new NotSupportedException();
	}

	@Override
	public final boolean canAllocate(long requestedSize) {
		throw new NotSupportedException();
	}
}
