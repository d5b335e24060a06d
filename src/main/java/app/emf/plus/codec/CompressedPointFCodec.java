/*
 * Reads and writes the same layout of 4 bytes per point, which lets the bounded read skip points
 * by byte count; the write pair mirrors the read pair.
 */
package app.emf.plus.codec;

import app.imaging.FloatPoint;
import app.io.BinaryReader;
import app.io.BinaryWriter;

/**
 * Reads and writes point arrays in the compressed EMF+ form (record flag bit 14 set): each point
 * is two signed 16-bit integers. Writing rounds each coordinate to the nearest integer.
 */
public final class CompressedPointFCodec {

    public static FloatPoint[] readCompressedPointFArray(int size, BinaryReader reader) {
        FloatPoint[] result = new FloatPoint[size];
        for (int i = 0; i < result.length; i++) {
            short x = reader.readInt16();
            short y = reader.readInt16();
            result[i] = new FloatPoint(x, y);
        }
        return result;
    }

    /**
     * Skips the first offset points, as PointFCodec.readPointFArrayBounded does, and reads the
     * points from offset up to size.
     */
    public static FloatPoint[] readCompressedPointFArrayBounded(int offset, int size, BinaryReader reader) {
        // offset << 2 is offset times 4 bytes: with offset 3 and size 10, 12 bytes are skipped and
        // 7 points are read. If offset exceeds size, the array length is negative and
        // NegativeArraySizeException is thrown.
        if (offset > 0) reader.getBaseStream().seek(offset << 2, 1);
        return readCompressedPointFArray(size - offset, reader);
    }

    public static void writeCompressedPointFArray(FloatPoint[] data, BinaryWriter writer) {
        writeCompressedPointFArrayFrom(data, 0, writer);
    }

    public static void writeCompressedPointFArrayFrom(FloatPoint[] data, int start, BinaryWriter writer) {
        for (int i = start; i < data.length; i++) {
            // Math.round rounds halves up, so 2.5 becomes 3 and -2.5 becomes -2.
            writer.writeInt16(Math.round(data[i].getX()));
            writer.writeInt16(Math.round(data[i].getY()));
        }
    }

    private CompressedPointFCodec() {
    }
}
