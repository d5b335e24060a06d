/*
 * Reads and writes IntPoint values as pairs of 16-bit integers, X then Y, for arrays and jagged
 * grids; no counts are stored, so reads need the counts used when writing.
 */
package app.pdf.stream2;

import app.imaging.IntPoint;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;

public final class ShortPairIo {
    /**
     * The casts keep only the low 16 bits, so an X of 70000 is written as 4464.
     */
    public static void writeShortPairs(BinaryWriter writer, IntPoint[] points) {
        for (IntPoint point : points) {
            writer.writeShort((short) point.getX());
            writer.writeShort((short) point.getY());
        }
    }

    public static void writeShortPairGrid(BinaryWriter writer, IntPoint[][] part) {
        for(int row = 0; row < part.length; ++row) {
            IntPoint[] line = part[row];

            for(int i = 0; i < line.length; ++i) {
                IntPoint point = line[i];
                writer.writeShort((short)point.getX());
                writer.writeShort((short)point.getY());
            }
        }

    }

    /**
     * The array comes from SystemArray.newArray unwrapped to IntPoint[], and its length, count,
     * bounds the loop.
     */
    public static IntPoint[] readShortPairs(int count, BinaryReader reader) {
        IntPoint[] points = (IntPoint[]) SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(IntPoint.class), count));

        for(int i = 0; i < points.length; ++i) {
            points[i] = new IntPoint(reader.readInt16(), reader.readInt16());
        }

        return points;
    }

    /**
     * Row i gets counts[i] points read in order; counts {3, 0} reads 6 values and leaves the
     * second row empty.
     */
    public static IntPoint[][] readShortPairGrid(int[] counts, BinaryReader reader) {
        IntPoint[][] points = new IntPoint[counts.length][];
        int[] sizes = counts;
        int rowCount = counts.length;

        for(int row = 0; row < rowCount; ++row) {
            int count = sizes[row];
            IntPoint[] line = (IntPoint[]) SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(IntPoint.class), count));

            for(int i = 0; i < line.length; ++i) {
                line[i] = new IntPoint(reader.readInt16(), reader.readInt16());
            }

            points[row] = line;
        }

        return points;
    }
}
