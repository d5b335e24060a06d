/*
 * Reads and writes IntPoint values as two consecutive 32-bit integers, X then Y, singly, as arrays
 * or as jagged grids. No counts are written, so a reader must be given the same counts the writer
 * used.
 */
package app.pdf.stream2;

import app.imaging.IntPoint;
import app.io.BinaryReader;
import app.io.BinaryWriter;

public final class PairArrayReader {

    /**
     * Java evaluates arguments left to right, so the first integer read becomes X, matching
     * writePair.
     */
    public static IntPoint readPair(BinaryReader reader) {
        return new IntPoint(reader.readInt32(), reader.readInt32());
    }

    public static void writePair(BinaryWriter writer, IntPoint point) {
        writer.writeInt32(point.getX());
        writer.writeInt32(point.getY());
    }

    public static void writePairs(BinaryWriter writer, IntPoint[] points) {
        IntPoint[] items = points;
        int count = points.length;

        for(int i = 0; i < count; ++i) {
            IntPoint point = items[i];
            writer.writeInt32(point.getX());
            writer.writeInt32(point.getY());
        }

    }

    /**
     * Rows follow one another with no separator; rows of 2 and 1 points give 6 integers, which
     * readPairGrid with counts {2, 1} reads back.
     */
    public static void writePairGrid(BinaryWriter writer, IntPoint[][] grid) {
        IntPoint[][] rows = grid;
        int rowCount = grid.length;

        for(int row = 0; row < rowCount; ++row) {
            IntPoint[] line = rows[row];
            IntPoint[] items = line;
            int count = line.length;

            for(int i = 0; i < count; ++i) {
                IntPoint point = items[i];
                writer.writeInt32(point.getX());
                writer.writeInt32(point.getY());
            }
        }

    }

    /**
     * A count of 0 returns an empty array without reading; a negative count throws
     * NegativeArraySizeException.
     */
    public static IntPoint[] readPairs(int count, BinaryReader reader) {
        IntPoint[] points = new IntPoint[count];

        for(int i = 0; i < count; ++i) {
            points[i] = new IntPoint(reader.readInt32(), reader.readInt32());
        }

        return points;
    }

    public static IntPoint[][] readPairGrid(int[] counts, BinaryReader reader) {
        IntPoint[][] ints = new IntPoint[counts.length][];
        int[] sizes = counts;
        int rowCount = counts.length;

        for(int row = 0; row < rowCount; ++row) {
            int count = sizes[row];
            IntPoint[] point = new IntPoint[count];

            for(int i = 0; i < count; ++i) {
                point[i] = new IntPoint(reader.readInt32(), reader.readInt32());
            }

            ints[row] = point;
        }

        return ints;
    }
}
