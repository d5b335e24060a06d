/*
 * Copies the array elements that a byte range touches into a little-endian ByteBuffer, lets the
 * caller read or change those bytes, and writes them back element by element on commit or release.
 * Callers find the kind with kindOf and the size with sizeOf, then call wrap, which checks the
 * range and rounds it out to whole elements. Changes made to the buffer reach the array only when
 * commit runs, and changes made to the array after wrap are not seen by the buffer.
 */
package app.util.support.codec;

import app.convert.ArgumentException;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A byte view (little-endian, as a block copy sees memory) over the elements of a primitive or
 * boxed-number array that a byte range touches. commit() writes the bytes back into the array.
 */
public final class ArrayBuffers {

    /** The element type of an array; Object is any type without a byte form. */
    public enum ElementKind {
        BytePrimitive, ByteObject, BooleanPrimitive, BooleanObject, ShortPrimitive, ShortObject,
        CharPrimitive, CharObject, IntPrimitive, IntObject, LongPrimitive, LongObject,
        FloatPrimitive, FloatObject, DoublePrimitive, DoubleObject, Object
    }

    /**
     * The wrapped array; elements are read and written through java.lang.reflect.Array, so
     * primitive and boxed arrays share one path.
     */
    private final Object array;
    private final ElementKind kind;
    private final int elementSize;
    /**
     * Index of the first element the view covers; elementCount elements follow it.
     */
    private final int firstElement;
    private final int elementCount;
    private final ByteBuffer buffer;

    /**
     * Fills the buffer from the array at construction time, so the view is a snapshot taken when
     * wrap is called.
     */
    private ArrayBuffers(Object array, ElementKind kind, int elementSize, int firstElement, int elementCount) {
        this.array = array;
        this.kind = kind;
        this.elementSize = elementSize;
        this.firstElement = firstElement;
        this.elementCount = elementCount;
        // elementCount * elementSize bytes: 2 four-byte elements give an 8-byte buffer.
        this.buffer = ByteBuffer.allocate(elementCount * elementSize).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < elementCount; i++) {
            Object value = Array.get(array, firstElement + i);
            // The byte layout is chosen by element size, not kind; within a size the value's boxed
            // type picks the encoding.
            switch (elementSize) {
                case 1:
                    // Booleans are stored as 1 or 0; commit turns any nonzero byte back into true.
                    buffer.put(value instanceof Boolean ? (byte) ((Boolean) value ? 1 : 0) : ((Number) value).byteValue());
                    break;
                case 2:
                    // A char is stored as its 16-bit code unit through a short.
                    buffer.putShort(value instanceof Character ? (short) ((Character) value).charValue() : ((Number) value).shortValue());
                    break;
                case 4:
                    // Floats keep their IEEE bit pattern; other 4-byte values go in as ints.
                    if (value instanceof Float) {
                        buffer.putFloat((Float) value);
                    } else {
                        buffer.putInt(((Number) value).intValue());
                    }
                    break;
                default:
                    if (value instanceof Double) {
                        buffer.putDouble((Double) value);
                    } else {
                        buffer.putLong(((Number) value).longValue());
                    }
                    break;
            }
        }
        // Relative puts advanced the position, so it is reset for the caller to read from the
        // start.
        buffer.position(0);
    }

    /** The element class of an array. */
    public static Class<?> typeOf(Object array) {
        // Class.getComponentType returns null when the object is not an array.
        return array.getClass().getComponentType();
    }

    public static Class<?> elementClassOf(Object array) {
        return typeOf(array);
    }

    public static ElementKind kindOf(Class<?> type) {
        if (type == byte.class) return ElementKind.BytePrimitive;
        if (type == Byte.class) return ElementKind.ByteObject;
        if (type == boolean.class) return ElementKind.BooleanPrimitive;
        if (type == Boolean.class) return ElementKind.BooleanObject;
        if (type == short.class) return ElementKind.ShortPrimitive;
        if (type == Short.class) return ElementKind.ShortObject;
        if (type == char.class) return ElementKind.CharPrimitive;
        if (type == Character.class) return ElementKind.CharObject;
        if (type == int.class) return ElementKind.IntPrimitive;
        if (type == Integer.class) return ElementKind.IntObject;
        if (type == long.class) return ElementKind.LongPrimitive;
        if (type == Long.class) return ElementKind.LongObject;
        if (type == float.class) return ElementKind.FloatPrimitive;
        if (type == Float.class) return ElementKind.FloatObject;
        if (type == double.class) return ElementKind.DoublePrimitive;
        if (type == Double.class) return ElementKind.DoubleObject;
        // Any class not listed above, including String or other reference types, falls to Object,
        // whose size is -1.
        return ElementKind.Object;
    }

    /** Bytes per element; -1 for Object. */
    public static int sizeOf(ElementKind kind) {
        switch (kind) {
            case BytePrimitive: case ByteObject: case BooleanPrimitive: case BooleanObject:
                return 1;
            case ShortPrimitive: case ShortObject: case CharPrimitive: case CharObject:
                return 2;
            case IntPrimitive: case IntObject: case FloatPrimitive: case FloatObject:
                return 4;
            case LongPrimitive: case LongObject: case DoublePrimitive: case DoubleObject:
                return 8;
            default:
                return -1;
        }
    }

    public static int elementSize(ElementKind kind) {
        return sizeOf(kind);
    }

    /** Throws when the byte range [offset, offset + count) does not lie inside the array. */
    public static void checkRange(Object array, int offset, int count, int elementSize) {
        // The sum and product are computed in long so large counts cannot wrap negative; an array
        // of 3 ints (12 bytes) rejects offset 8 with count 5.
        if ((long) offset + count > (long) Array.getLength(array) * elementSize) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }
    }

    /** The view of the elements that the byte range [offset, offset + count) touches. */
    public static ArrayBuffers wrap(Object array, int offset, int count, ElementKind kind, int elementSize) {
        checkRange(array, offset, count, elementSize);
        // The range is rounded out to whole elements: offset 5, count 6, size 4 gives first 1 and
        // end (5+6-1)/4+1 = 3, so elements 1 and 2 (bytes 4 to 11) cover bytes 5 to 10.
        int first = offset / elementSize;
        // A zero count gives an empty view at the first element.
        int end = count == 0 ? first : (offset + count - 1) / elementSize + 1;
        return new ArrayBuffers(array, kind, elementSize, first, end - first);
    }

    public ByteBuffer buffer() {
        return buffer;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    /** The byte offset in the array where the view starts. */
    public int offset() {
        // The offset is rounded down to an element boundary; for the example above it is 4, so the
        // caller's byte 5 sits at buffer index 1.
        return firstElement * elementSize;
    }

    public int getOffset() {
        return offset();
    }

    /** Writes the view's bytes back into the array's elements. */
    public void commit() {
        for (int i = 0; i < elementCount; i++) {
            // Absolute gets read from index at without moving the buffer's position, so commit
            // works whatever the caller left the position at.
            int at = i * elementSize;
            Object value;
            // Unlike the constructor, decoding switches on kind, so chars come back as Character
            // and booleans as Boolean, as Array.set needs.
            switch (kind) {
                case BytePrimitive: case ByteObject: value = buffer.get(at); break;
                case BooleanPrimitive: case BooleanObject: value = buffer.get(at) != 0; break;
                case ShortPrimitive: case ShortObject: value = buffer.getShort(at); break;
                case CharPrimitive: case CharObject: value = (char) buffer.getShort(at); break;
                case IntPrimitive: case IntObject: value = buffer.getInt(at); break;
                case FloatPrimitive: case FloatObject: value = buffer.getFloat(at); break;
                case LongPrimitive: case LongObject: value = buffer.getLong(at); break;
                // The double kinds land in this default branch.
                default: value = buffer.getDouble(at); break;
            }
            Array.set(array, firstElement + i, value);
        }
    }

    /**
     * Releasing writes back; nothing else is freed.
     */
    public void release() {
        commit();
    }
}
