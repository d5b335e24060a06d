/*
 * Static helpers that copy values between byte arrays and Java objects, least significant byte
 * first. Almost every multi-byte reader and writer is built from readUnsignedByte, readInt,
 * readShort, writeInt and writeShort, so the byte order is settled in those few methods. The two
 * affine methods use a little-endian ByteBuffer instead. Each method takes an explicit offset and
 * keeps no state, and none checks bounds. The byte-wise writers throw
 * ArrayIndexOutOfBoundsException when the offset is too near the end of the array, after writing
 * the bytes that fit.
 */
package codec.bytes;

import font.metrics.IntPair;
import font.metrics.IntTriple;
import font.metrics.MetricSet;
import metadata.reader.ReservedMarker;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * This class can be used to perform little-endian binary IO of primitive types. These methods are
 * designed to facilitate copying multi-byte values.
 */
public class BinaryIo {

    /**
     * Low byte first: bytes 0x34, 0x12 give 0x1234. A high byte of 0x80 or more makes the cast
     * result negative, so 0xFF, 0xFF gives -1.
     */
    public static short readShort(byte[] bytes, int offset) {
        return (short) (readUnsignedByte(bytes, offset) | (readUnsignedByte(bytes, offset + 1) << 8));
    }

    /**
     * Each byte is first made 0 to 255 so a negative byte cannot smear sign bits into the higher
     * bytes. The top byte lands in the sign bit, so 0x00, 0x00, 0x00, 0x80 reads as
     * Integer.MIN_VALUE.
     */
    public static int readInt(byte[] bytes, int offset) {
        int value = readUnsignedByte(bytes, offset++);
        value |= (readUnsignedByte(bytes, offset++) << 8);
        value |= (readUnsignedByte(bytes, offset++) << 16);
        value |= (readUnsignedByte(bytes, offset++) << 24);
        return value;
    }


    public static int readUnsignedByte(byte[] bytes, int offset) {
        // Adding 256 turns a negative signed byte into its unsigned value: -1 becomes 255 and -128
        // becomes 128, while 0 to 127 are returned as they are.
        return (bytes[offset]) < 0 ? (bytes[offset] + 256) : bytes[offset]; // 11111111 --> 0-255
    }

    public static void writeChar(byte[] bytes, int offset, char value) {
        // The cast to short keeps all 16 bits of the char, so readChar gets back the same char,
        // including values above 0x7FFF.
        BinaryIo.writeShort(bytes, offset, (short) value);
    }

    public static void writeInt(byte[] bytes, int offset, int value) {
        // Each shift brings the next byte down and the byte cast keeps its low 8 bits, so
        // 0x12345678 is stored as 0x78, 0x56, 0x34, 0x12.
        int index = offset;
        bytes[index++] = (byte) (value >> 0);
        bytes[index++] = (byte) (value >> 8);
        bytes[index++] = (byte) (value >> 16);
        bytes[index] = (byte) (value >> 24);
    }

    /**
     * Eight bytes: first at offset and second at offset + 4, the layout readIntPair expects.
     */
    public static void writeIntPair(byte[] bytes, int offset, IntPair value) {
        int index = offset;
        BinaryIo.writeInt(bytes, index, value.getFirst());
        int nextIndex = index + 4;
        BinaryIo.writeInt(bytes, nextIndex, value.getSecond());
    }

    /**
     * Twelve bytes holding first, second and third in that order, as readIntTriple reads them
     * back.
     */
    public static void writeIntTriple(byte[] bytes, int offset, IntTriple value) {
        int index = offset;
        BinaryIo.writeInt(bytes, index, value.getFirst());
        index += 4;
        BinaryIo.writeInt(bytes, index, value.getSecond());
        index += 4;
        BinaryIo.writeInt(bytes, index, value.getThird());
    }

    /**
     * Reads the same two bytes as readShort but skips the narrowing cast, so the result is 0 to
     * 65535: 0xFF, 0xFF gives 65535 rather than -1.
     */
    public static int readUnsignedShort(byte[] bytes, int offset) {
        return (readUnsignedByte(bytes, offset) | (readUnsignedByte(bytes, offset + 1) << 8));
    }

    /**
     * Sixteen bytes: left and top as 4-byte ints, then right, bottom, weight and style as 2-byte
     * shorts, in the order writeMixedRecord stores them.
     */
    public static MetricSet readMixedRecord(byte[] bytes, int offset) {
        int index = offset;
        int left = readInt(bytes, index);
        index += 4;
        int top = readInt(bytes, index);
        index += 4;
        short right = readShort(bytes, index);
        index += 2;
        short bottom = readShort(bytes, index);
        index += 2;
        short weight = readShort(bytes, index);
        // style is the last two bytes of the record, read at index + 2 without advancing index.
        short style = readShort(bytes, index + 2);
        return new MetricSet(left, top, right, bottom, weight, style);
    }

    /**
     * Mirror of readMixedRecord, writing the six fields at relative offsets 0, 4, 8, 10, 12 and
     * 14.
     */
    public static void writeMixedRecord(byte[] bytes, int offset, MetricSet value) {
        int index = offset;
        writeInt(bytes, index, value.getLeft());
        index += 4;
        writeInt(bytes, index, value.getTop());
        index += 4;
        writeShort(bytes, index, value.getRight());
        index += 2;
        writeShort(bytes, index, value.getBottom());
        index += 2;
        writeShort(bytes, index, value.getWeight());
        index += 2;
        writeShort(bytes, index, value.getStyle());
    }

    /**
     * The record holds two corners, not a size. For example x1 = 10, y1 = 20, x2 = 30, y2 = 50
     * gives a Rectangle at (10, 20) sized 20 by 30, and writeRectInts stores it back the same way.
     */
    public static Rectangle readRectInts(byte[] bytes, int offset) {
        int x1 = readInt(bytes, offset);
        int y1 = readInt(bytes, offset + 4);
        int x2 = readInt(bytes, offset + 8);
        int y2 = readInt(bytes, offset + 12);
        return new Rectangle(x1, y1, x2 - x1, y2 - y1);
    }

    /**
     * Same corner-to-size conversion as readRectInts, using four signed 2-byte values in 8 bytes.
     */
    public static Rectangle readRectShorts(byte[] bytes, int offset) {
        int x1 = readShort(bytes, offset);
        int y1 = readShort(bytes, offset + 2);
        int x2 = readShort(bytes, offset + 4);
        int y2 = readShort(bytes, offset + 6);
        return new Rectangle(x1, y1, x2 - x1, y2 - y1);
    }

    public static void writeShort(byte[] bytes, int offset, short value) {
        // Low byte then high byte, with the byte cast dropping all but the lowest 8 bits of each.
        bytes[offset] = (byte) value;
        bytes[offset + 1] = (byte) (value >> 8);
    }

    public static ReservedMarker readSize(byte[] bytes, int offset) {
        // Two 4-byte ints at offset and offset + 4, passed in that order to the ReservedMarker
        // constructor.
        return new ReservedMarker(BinaryIo.readInt(bytes, offset), BinaryIo.readInt(bytes, offset + 4));
    }

    public static void writeSizeInts(byte[] bytes, int offset, java.awt.Dimension value) {
        // Width first, then height, 8 bytes in all.
        BinaryIo.writeInt(bytes, offset, value.width);
        BinaryIo.writeInt(bytes, offset + 4, value.height);
    }

    /**
     * Four bytes: red, green, blue and a zero fourth byte. The alpha of value is not stored.
     */
    public static void writeRgb(byte[] bytes, int offset, Color value) {
        int index = offset;
        bytes[index++] = (byte) value.getRed();
        bytes[index++] = (byte) value.getGreen();
        bytes[index++] = (byte) value.getBlue();
        bytes[index] = (byte) 0;
    }

    public static AffineTransform readAffine(byte[] bytes, int offset) {
        // Reads six little-endian floats, in the argument order of AffineTransform's (m00, m10,
        // m01, m11, m02, m12) constructor. wrap sets the position to offset so the reads start
        // there, and it throws IndexOutOfBoundsException when fewer than 24 bytes follow offset.
        ByteBuffer bb =
                ByteBuffer.wrap(bytes, offset, 6 * 4).order(ByteOrder.LITTLE_ENDIAN);
        float m00 = bb.getFloat();
        float m10 = bb.getFloat();
        float m01 = bb.getFloat();
        float m11 = bb.getFloat();
        float m02 = bb.getFloat();
        float m12 = bb.getFloat();
        return new AffineTransform(m00, m10, m01, m11, m02, m12);
    }

    public static void writePointInts(byte[] bytes, int offset, Point value) {
        // x at offset and y at offset + 4, as readPointInts reads them.
        writeInt(bytes, offset, value.x);
        writeInt(bytes, offset + 4, value.y);
    }

    /**
     * Stores the far corner, x + width and y + height, so readRectInts recovers the same
     * rectangle. Sums past Integer.MAX_VALUE wrap around.
     */
    public static void writeRectInts(byte[] bytes, int offset, Rectangle value) {
        writeInt(bytes, offset, value.x);
        writeInt(bytes, offset + 4, value.y);
        writeInt(bytes, offset + 8, value.x + value.width);
        writeInt(bytes, offset + 12, value.y + value.height);
    }

    /**
     * x comes from the first two bytes and y from the next two, both sign-extended.
     * writePointShortsXY writes this layout.
     */
    public static Point readPointXFirst(byte[] bytes, int offset) {
        int x = readShort(bytes, offset);
        int y = readShort(bytes, offset + 2);
        return new Point(x, y);
    }

    public static Point readPointInts(byte[] bytes, int offset) {
        int x = readInt(bytes, offset);
        int y = readInt(bytes, offset + 4);
        return new Point(x, y);
    }

    public static IntPair readIntPair(byte[] bytes, int offset) {
        int first = readInt(bytes, offset);
        int second = readInt(bytes, offset + 4);
        return new IntPair(first, second);
    }

    public static IntTriple readIntTriple(byte[] bytes, int offset) {
        int first = readInt(bytes, offset);
        int index = offset + 4;
        int second = readInt(bytes, index);
        int third = readInt(bytes, index + 4);
        return new IntTriple(first, second, third);
    }

    /** Reads four bytes as an unsigned 32-bit value. */
    public static long readLong(byte[] bytes, int offset) {
        // Each byte is widened to long before shifting. With an int shift, a top byte of 0x80 or
        // more would make the value negative, so four 0xFF bytes give 4294967295 rather than -1.
        long value = readUnsignedByte(bytes, offset++);
        value |= ((long) readUnsignedByte(bytes, offset++) << 8);
        value |= ((long) readUnsignedByte(bytes, offset++) << 16);
        value |= ((long) readUnsignedByte(bytes, offset++) << 24);
        return value;
    }

    public static int align4(int value) {
        // Rounds up to the next multiple of 4 by adding the gap to the remainder: 5 has remainder
        // 1 and becomes 8, while 8 stays 8.
        return (value & 3) == 0 ? value : (value + (4 - (value & 3)));
    }

    public static int pad2(int value) {
        // Adds the low bit, so an odd value grows by one (7 becomes 8) and an even value stays.
        return value + (value & 1);
    }

    /**
     * Stores y before x, each truncated to 16 bits. writePointShortsXY uses the reverse order.
     */
    public static void writePointShorts(byte[] bytes, int offset, Point value) {
        writeShort(bytes, offset, (short) value.y);
        writeShort(bytes, offset + 2, (short) value.x);
    }

    public static void writePointShortsXY(byte[] bytes, int offset, Point value) {
        writeShort(bytes, offset, (short) value.x);
        writeShort(bytes, offset + 2, (short) value.y);
    }

    /**
     * Reads the three colour bytes written by writeRgb and always returns an opaque colour. The
     * fourth byte is not read.
     */
    public static Color readRgb(byte[] bytes, int offset) {
        return new Color(readUnsignedByte(bytes, offset), readUnsignedByte(bytes, offset + 1),
                readUnsignedByte(bytes, offset + 2), 255);
    }

    public static char readChar(byte[] bytes, int offset) {
        return (char) readShort(bytes, offset);
    }


    /**
     * Mirror of readAffine: scaleX, shearY, shearX, scaleY, translateX and translateY are m00,
     * m10, m01, m11, m02 and m12. Each is narrowed from double to float, so values beyond float
     * precision come back rounded.
     */
    public static void writeAffine(byte[] bytes, int offset, AffineTransform value) {
        ByteBuffer bb =
                ByteBuffer.wrap(bytes, offset, 6 * 4).order(ByteOrder.LITTLE_ENDIAN);
        bb.putFloat((float) value.getScaleX());
        bb.putFloat((float) value.getShearY());
        bb.putFloat((float) value.getShearX());
        bb.putFloat((float) value.getScaleY());
        bb.putFloat((float) value.getTranslateX());
        bb.putFloat((float) value.getTranslateY());
    }

    /**
     * Four shorts: left, top, right and bottom. The last two are computed as x + width and y +
     * height before truncation to 16 bits.
     */
    public static void writeRectShorts(byte[] bytes, int offset, Rectangle value) {
        writeShort(bytes, offset, (short) value.x);
        writeShort(bytes, offset + 2, (short) value.y);
        writeShort(bytes, offset + 4, (short) (value.x + value.width));
        writeShort(bytes, offset + 6, (short) (value.y + value.height));
    }

    /**
     * The same four edges as writeRectShorts in reverse order: bottom, right, top, left.
     */
    public static void writeRectYFirst(byte[] bytes, int offset, Rectangle value) {
        writeShort(bytes, offset, (short) (value.y + value.height));
        writeShort(bytes, offset + 2, (short) (value.x + value.width));
        writeShort(bytes, offset + 4, (short) value.y);
        writeShort(bytes, offset + 6, (short) value.x);
    }

    /**
     * Height before width, each truncated to 16 bits. writeSizeInts puts width first.
     */
    public static void writeSizeShorts(byte[] bytes, int offset, java.awt.Dimension value) {
        writeShort(bytes, offset, (short) value.height);
        writeShort(bytes, offset + 2, (short) value.width);
    }

    /**
     * The size of an EMF record holding dataSize bytes of data: the type and size fields (8 bytes)
     * and the data padded to a multiple of 4.
     */
    public static int recordSize(int dataSize) {
        // Adding 3 and then clearing the two low bits rounds up: dataSize 5 gives 8 + 8 = 16, and
        // dataSize 8 also gives 16.
        return 8 + ((dataSize + 3) & ~3);
    }
}
