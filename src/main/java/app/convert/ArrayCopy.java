/*
 * Copies count bytes between the arrays behind two ArrayView objects; srcOffset, dstOffset and
 * count are all byte positions. When the two element kinds match and the range either uses byte
 * elements or falls on element boundaries, whole elements move in one System.arraycopy. Otherwise
 * both arrays are wrapped as ArrayBuffers byte views and bytes are moved one at a time. That path
 * ends with commit on the destination wrapper.
 */
package app.convert;

import app.util.support.codec.ArrayBuffers;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Transfer contents between two arrays.
 */
public class ArrayCopy
{
	public static void copy(ArrayView src, int srcOffset, ArrayView dst, int dstOffset, int count)
	{
		// Null arrays and negative offsets or counts are rejected before any array is read.
		if (src == null)
		    throw new ArgumentNullException("src");
		if (dst == null)
		    throw new ArgumentNullException("dst");
		if (srcOffset < 0)
		    throw new ArgumentOutOfRangeException("srcOffset", "Non-negative number required.");
		if (dstOffset < 0)
		    throw new ArgumentOutOfRangeException("dstOffset", "Non-negative number required.");
		if (count < 0)
		    throw new ArgumentOutOfRangeException("count", "Non-negative number required.");

		// Extract the raw arrays
		Object s = ArrayView.getArray(src);
		Object d = ArrayView.getArray(dst);
		
		ArrayBuffers.ElementKind srcKind = ArrayBuffers.kindOf(ArrayBuffers.typeOf(s));
		ArrayBuffers.ElementKind dstKind = ArrayBuffers.kindOf(ArrayBuffers.typeOf(d));
		int srcElementSize = ArrayBuffers.sizeOf(srcKind);
		int dstElementSize = ArrayBuffers.sizeOf(dstKind);

		// Same element kind, and either byte elements or element-aligned offsets and count: copy directly
		if (srcKind.equals(dstKind) && (srcKind.equals(ArrayBuffers.ElementKind.ByteObject) || srcKind.equals(ArrayBuffers.ElementKind.BytePrimitive)
				|| (srcOffset % srcElementSize == 0 && dstOffset % dstElementSize == 0 && count % srcElementSize == 0)))
		{
			// use a system copy
			ArrayCopy.copyAligned(s, srcOffset, d, dstOffset, count, srcElementSize);
			return;
		}

		// Mixed kinds, or ranges that split an element, take this byte-by-byte path.
		ArrayBuffers srcBuf = ArrayBuffers.wrap(s, srcOffset, count, srcKind, srcElementSize);
		ArrayBuffers dstBuf = ArrayBuffers.wrap(d, dstOffset, count, dstKind, dstElementSize);

		// A wrapper's offset() can differ from the requested offset, so each position is set
		// relative to it. For example, a wrapper starting at byte 8 with dstOffset 10 gives
		// position 2.
		ByteBuffer srcByte = srcBuf.buffer();
		ByteBuffer dstByte = dstBuf.buffer();
		((Buffer)dstByte).position(dstOffset - dstBuf.offset());
		((Buffer)srcByte).position(srcOffset - srcBuf.offset());

		for (int i = 0; i < count; i++)
		{
			dstByte.put(srcByte.get());
		}

		dstBuf.commit();
	}


    /**
     * Converts byte units to element units. With 4-byte elements, srcIndex 8 and count 12 become
     * element index 2 and 3 elements. Both ranges are checked before System.arraycopy runs.
     */
    private static void copyAligned(Object src, int srcIndex, Object dst, int dstIndex, int count, int size)
    {
        // check both byte ranges
        ArrayBuffers.checkRange(src, srcIndex, count, size);
        ArrayBuffers.checkRange(dst, dstIndex, count, size);

        // use a system copy
        System.arraycopy(src, srcIndex / size, dst, dstIndex / size, count / size);
    }
}
