/*
 * Static helpers for binary streams: padding arithmetic, skipping or zero-filling to a boundary,
 * and fixed-count reads and writes of shorts, ints, floats and Unicode-encoded strings through
 * BinaryReader and BinaryWriter.
 */
package app.pdf.stream2;

import app.debug.Log2;
import app.imaging.IntPoint;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.text.buffer.Encoding;

public final class StreamUtil {
    /**
     * Bytes needed to reach the next multiple of boundary: 22 and 4 give 2, and 24 gives 0.
     */
    public static int paddingTo(int val, int boundary) {
        int d = val % boundary;
        return d != 0 ? boundary - d : d;
    }

    /**
     * Same arithmetic as paddingTo, applied to the writer's position plus i, with i2 as the
     * boundary.
     */
    public static int paddingWithOffset(BinaryWriter binaryWriter, int i, int i2) {
        int d = (int) ((binaryWriter.getBaseStream().getPosition() + ((long) i)) % i2);
        return d != 0 ? i2 - d : d;
    }

    public static int countPoints(IntPoint[][] a) {
        int count = 0;
        for (int i = 0; i < a.length; i++) {
            count += a[i].length;
        }
        return count;
    }

    /**
     * Scans two-byte units for a zero pair and decodes the bytes before it, so {0x41, 0, 0, 0}
     * stops at index 2. With no terminator, all but the last byte are decoded.
     */
    public static String decodeNullTerminated(byte[] array) {
        int length = array.length - 1;
        for (int i = 0; i < array.length - 1; i += 2) {
            if ((array[i] & 0xFF) == 0 && (array[i + 1] & 0xFF) == 0) {
                length = i;
                break;
            }
        }

        return Encoding.getUnicode().getString(array, 0, length);
    }

    /**
     * Seeks forward to the next multiple of base; alignWriter reaches the same point by writing
     * zero bytes instead.
     */
    public static void alignReader(BinaryReader binaryReader, int base) {
        int d = (int) (binaryReader.getBaseStream().getPosition() % base);
        if (d > 0) {
            binaryReader.getBaseStream().seek((long) (base - d), 1);
        }
    }

    public static void alignWriter(BinaryWriter binaryWriter, int base) {
        int d = (int) (binaryWriter.getBaseStream().getPosition() % base);
        if (d > 0) {
            binaryWriter.writeBytes(new byte[(base - d)]);
        }
    }

    public static void writeCounts(BinaryWriter binaryWriter, IntPoint[][] polygons) {
        for (int i = 0; i < polygons.length; i++) {
            binaryWriter.writeInt32(polygons[i].length);
        }
    }

    public static void writeString(String s, BinaryWriter binaryWriter) {
        byte[] buffer = Encoding.getUnicode().getBytes(s);
        binaryWriter.writeBuffer(buffer, 0, buffer.length);
    }

    public static void writeFloats(float[] array, BinaryWriter binaryWriter) {
        for (int i = 0; i < array.length; i++) {
            binaryWriter.writeFloat(array[i]);
        }
    }

    public static void writeShorts(short[] array, BinaryWriter binaryWriter) {
        for (int i = 0; i < array.length; i++) {
            binaryWriter.writeShort(array[i]);
        }
    }

    public static byte[] encodeString(String s) {
        return Encoding.getUnicode().getBytes(s);
    }

    public static short[] readShorts(int count, BinaryReader binaryReader) {
        short[] array = new short[count];
        for (int i = 0; i < array.length; i++) {
            array[i] = binaryReader.readInt16();
        }
        return array;
    }

    /**
     * Zero or negative counts write nothing.
     */
    public static void writePadding(BinaryWriter binaryWriter, int i) {
        if (i > 0) {
            binaryWriter.writeBytes(new byte[i]);
        }
    }

    /**
     * Returns a fixed 64-byte buffer holding up to 32 characters at two bytes each, with unused
     * bytes left zero; both limits are checked through Log2.requireTrue.
     */
    public static byte[] encodeFixedBytes(String text) {
        Log2.requireTrue(text.length() <= 32);
        byte[] buffer = new byte[64];
        int written = Encoding.getUnicode().getBytes(text, 0, text.length(), buffer, 0);
        Log2.requireTrue(text.length() << 1 == written);
        return buffer;
    }

    public static int[] readInts(int count, BinaryReader binaryReader) {
        int[] array = new int[count];
        for (int i = 0; i < array.length; i++) {
            array[i] = binaryReader.readInt32();
        }
        return array;
    }

    public static float[] readFloats(int len, BinaryReader binaryReader) {
        float[] array = new float[len];
        for (int i = 0; i < array.length; i++) {
            array[i] = binaryReader.readFloat();
        }
        return array;
    }

    /**
     * len counts characters, so 2 * len bytes are read.
     */
    public static String readString(int len, BinaryReader binaryReader) {
        return Encoding.getUnicode().getString(binaryReader.readBytes((len << 1)));
    }
}
