/*
 * Allocates exactly the requested count without checks, narrowing the long count to int; allocate
 * uses reflection and allocateArray goes through ValueConverter. Chunk allocation and capacity
 * queries always throw NotSupportedException.
 */
package a.a.a.x5.b.a.alloc;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.NotSupportedException;

import java.lang.reflect.Array;

public class PlainAllocator
		implements Allocator

{
	public PlainAllocator() {
	}

	@Override
	public <T> T allocate(Class elementType, long requestedCount) {
		return (T)Array.newInstance(elementType, (int)requestedCount);
	}

	@Override
	public final <T> T[] allocateArray(Class<T> itemType,
			long requestedCount) {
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
