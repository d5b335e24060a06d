/*
 * Measures and copies the contents of SystemArray values after unwrapping them to plain Java
 * arrays, with copy offsets and counts given in bytes. copyElements checks its arguments first.
 * When both arrays share an element kind and the range falls on whole elements, it uses
 * System.arraycopy through copyPrimitive; otherwise it copies single bytes between ByteBuffer
 * views from ArrayBuffers. blockCopy just calls copyElements.
 */
package a.a.a.x5.b.a.array;

import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import app.util.support.codec.ArrayBuffers;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ArrayHelper {

    public static int getByteLength(SystemArray systemArray) {
        if (systemArray == null) {
            throw new NullArgumentException("array");
        }
        Object array = SystemArray.unwrap(systemArray);
        Class baseElementType = array.getClass();
        while (baseElementType.isArray()) {
            baseElementType = baseElementType.getComponentType();
        }
        ArrayBuffers.ElementKind baseElementKind = ArrayBuffers.kindOf(baseElementType);
        int byteSize;
        // Object kinds get -1 so the one negative check below rejects them, and a product that
        // overflows to a negative value is rejected the same way.
        if (baseElementKind == ArrayBuffers.ElementKind.Object) {
            byteSize = -1;
        } else {
            byteSize = systemArray.getTotalLength() * ArrayBuffers.elementSize(baseElementKind);
        }
        if (byteSize < 0) {
            throw new ArgumentException("Object must be an array of primitives.");
        }
        return byteSize;
    }

    public static void copyElements(SystemArray src, int srcOffset, SystemArray dst, int dstOffset, int count) {
        if (src == null) {
            throw new NullArgumentException("src");
        }
        if (dst == null) {
            throw new NullArgumentException("dst");
        }
        if (srcOffset < 0) {
            throw new ArgumentOutOfRangeException("srcOffset", "Non-negative number required.");
        }
        if (dstOffset < 0) {
            throw new ArgumentOutOfRangeException("dstOffset", "Non-negative number required.");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
        }
        // A zero count returns before unwrapping, so element kinds are never compared when nothing
        // is copied.
        if (count == 0) {
            return;
        }

        Object srcArray = SystemArray.unwrap(src);
        Object dstArray = SystemArray.unwrap(dst);

        Class srcElemClass = ArrayBuffers.elementClassOf(srcArray);
        Class dstElemClass = ArrayBuffers.elementClassOf(dstArray);
        ArrayBuffers.ElementKind srcElemKind = ArrayBuffers.kindOf(srcElemClass);
        ArrayBuffers.ElementKind dstElemKind = ArrayBuffers.kindOf(dstElemClass);
        int srcElemSize = ArrayBuffers.elementSize(srcElemKind);
        int dstElemSize = ArrayBuffers.elementSize(dstElemKind);

        if (srcElemKind.equals(dstElemKind)) {
            // Byte kinds skip the alignment test, while other kinds need both offsets and the
            // count to divide by the element size.
            if (srcElemKind.equals(ArrayBuffers.ElementKind.ByteObject) || srcElemKind.equals(ArrayBuffers.ElementKind.BytePrimitive) || ((srcOffset % srcElemSize == 0) && (dstOffset % dstElemSize == 0) && (count % srcElemSize == 0) && (count % dstElemSize == 0))) {
                copyPrimitive(srcArray, srcOffset, dstArray, dstOffset, count, srcElemSize);
                return;
            }
        }

        // Buffer positions are set relative to each view's own offset so reading starts at
        // srcOffset and writing at dstOffset, and then count bytes move one at a time.
        ArrayBuffers srcView = ArrayBuffers.wrap(srcArray, srcOffset, count, srcElemKind, srcElemSize);
        ArrayBuffers dstView = ArrayBuffers.wrap(dstArray, dstOffset, count, dstElemKind, dstElemSize);
        ByteBuffer srcBuf = srcView.getBuffer();
        ByteBuffer dstBuf = dstView.getBuffer();
        ((Buffer) dstBuf).position(dstOffset - dstView.getOffset());
        ((Buffer) srcBuf).position(srcOffset - srcView.getOffset());
        for (int i = 0; i < count; i++) {
            dstBuf.put(srcBuf.get());
        }

        dstView.release();
    }

    public static void blockCopy(SystemArray src, int srcOffset, SystemArray dst, int dstOffset, int count) {
        copyElements(src, srcOffset, dst, dstOffset, count);
    }

    /**
     * Both ranges are checked first, then byte values become element indices: with elemSize 4,
     * srcOffset 8, dstOffset 4 and count 12 copy 3 elements from index 2 to index 1.
     */
    private static void copyPrimitive(Object src, int srcOffset, Object dst, int dstOffset, int count, int elemSize) {
        ArrayBuffers.checkRange(src, srcOffset, count, elemSize);
        ArrayBuffers.checkRange(dst, dstOffset, count, elemSize);
        System.arraycopy(src, srcOffset / elemSize, dst, dstOffset / elemSize, count / elemSize);
    }
}
