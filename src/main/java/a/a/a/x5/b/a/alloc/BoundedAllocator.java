/*
 * Caps every allocation at a byte budget of at most 84000, taken from BufferUtil.getMaxAllocation.
 * Element counts come from dividing the budget by the element size from SizeCalculator, so large
 * requests are trimmed rather than rejected.
 */
package a.a.a.x5.b.a.alloc;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.geometry.util.BufferUtil;

import java.lang.reflect.Array;

public class BoundedAllocator
		implements Allocator
{
	/**
	 * A non-positive or too-large platform limit falls back to 84000, so the result always lies in
	 * 1..84000.
	 */
	private static int safeLimit() {
		int maxLength;
		maxLength = BufferUtil.getMaxAllocation();
		if (maxLength <= 0 || maxLength >= 84000)
		{
			maxLength = 84000;
		}
		return maxLength;
	}

	@Override
	public <T> T allocate(Class elementType, long
			requestedCount) {
		return (T)Array.newInstance(elementType,
				(int)countFor(elementType, requestedCount));
	}

	@Override
	public final <T> T[] allocateArray(Class<T> itemType, long
			requestedCount) {
		return (T[])ValueConverter.readValue(itemType,
				(int)countFor(itemType, requestedCount));
	}

	@Override
	public final <T> Chunk<T> allocateChunk(Class<T> itemType, int w,
			int h) {
		Chunk<T> alloc;
		long totalItems;
		int elSize;
		int safeLimit;
		int count;
		Object arr;
		totalItems = (long)w * h;
		elSize = SizeCalculator.sizeOf(ValueConverter.typeOf(itemType));

		safeLimit = safeLimit();
		// Example: 100x50 ints is 5000 items times 4 bytes = 20000, within 84000, so the full
		// chunk is built.
		if (elSize * totalItems <= safeLimit)
		{
			if (itemType.isPrimitive())
			{
				arr = Array.newInstance(itemType, (int)totalItems);
			}
			else
			{
				arr = ValueConverter.readValue(itemType, (int)totalItems);
			}
			alloc = new Chunk<>(w, h, arr);
		}
		else
		{
			// Shrink the chunk to the number of items that fit into the limit
			count = safeLimit / elSize;
			// Example with doubles and w=20000: count is 84000/8 = 10500, h becomes 0, and the
			// else branch keeps one row of 10500 % 20000 = 10500 items.
			h = count / w;
			if (itemType.isPrimitive())
			{
				arr = Array.newInstance(itemType, count);
			}
			else
			{
				arr = ValueConverter.readValue(itemType, count);
			}
			// When at least one full row fits, the array keeps all count items, which can exceed
			// w*h: ints with w=1600 give count 21000 and h 13, covering 20800.
			if (h > 0)
			{
				alloc = new Chunk<>(w, h, arr);
			}
			else
			{
				w = count % w;
				alloc = new Chunk<>(w, 1, arr);
			}
		}

		return alloc;
	}

	/**
	 * Returns the smaller of the requested count and how many elements fit the budget; for int
	 * that is 84000/4 = 21000.
	 */
	public final <T> long countFor(Class<T> elementType,
			long requestedCount) {
		long count;
		count = safeLimit() / SizeCalculator.sizeOf(
				ValueConverter.typeOf(elementType));
		return MathOps.minLong(count, requestedCount);
	}

	@Override
	public final boolean canAllocate(long requestedSize) {
		// The mask reads the limit as unsigned; since it is positive, this is a plain comparison
		// with the byte budget.
		return requestedSize <= (safeLimit() & 4294967295L);
	}
}
