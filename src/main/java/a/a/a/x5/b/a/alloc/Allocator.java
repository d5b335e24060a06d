/*
 * Contract shared by the four allocators that AllocatorFactory hands out by type code.
 */
package a.a.a.x5.b.a.alloc;

public interface Allocator
{
	<T> T allocate(Class arg1, long arg2);

	<T> T[] allocateArray(Class<T> arg1, long arg2);

	<T> Chunk<T> allocateChunk(Class<T> arg1, int arg2, int arg3);

	boolean canAllocate(long arg1);
}
