/*
 * Serializes a set of polygons as a 16-byte bounds rectangle, a polygon count, a total point
 * count, one int point count per polygon, then every point as two ints. read checks each count
 * against the bytes left in the array before allocating, so a corrupt count raises IOException
 * instead of building huge arrays. pointCount must equal the sum of the per-polygon counts for
 * write and size to match the data.
 */
package app.draw2;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

import app.record.BinaryRecord;
import font.table.BlockException;
import codec.bytes.BinaryIo;

public abstract class PolyPolyShape extends BinaryRecord {
    private Rectangle bounds;
    /**
     * Package-private so subclasses in this package can reach the points directly.
     */
    Point[][] polygons;
    private int pointCount; // combined amount of points in polyPolys

    @Override
    public int write(byte[] data, int position) {
        int offset = position;
        BinaryIo.writeRectInts(data, offset, bounds);
        offset += 4 * 4;
        BinaryIo.writeInt(data, offset, polygons.length);
        offset += 4;
        BinaryIo.writeInt(data, offset, pointCount);
        offset += 4;
        for (int i = 0; i < polygons.length; i++) {
            BinaryIo.writeInt(data, offset, polygons[i].length);
            offset += 4;
        }
        for (int i = 0; i < polygons.length; i++) {
            for (int j = 0; j < polygons[i].length; j++) {
                BinaryIo.writePointInts(data, offset, polygons[i][j]);
                offset += 8;
            }
        }
        return offset;
    }

    @Override
    public void read(byte[] data, int position, int length) throws BlockException, IOException {
        int offset = position;
        bounds = BinaryIo.readRectInts(data, offset);
        offset += 4 * 4;
        int polyCount = BinaryIo.readInt(data, offset);
        offset += 4;
        pointCount = BinaryIo.readInt(data, offset);
        offset += 4;
        // Each per-polygon count takes 4 bytes, so with 40 bytes left at most 10 polygons are
        // accepted.
        if (polyCount < 0 || polyCount > (data.length - offset) / 4) {
            throw new IOException("Can't read PolyPoly");
        }
        // The 4L keeps the product in long arithmetic; what remains after the per-polygon counts
        // must hold pointCount points of 8 bytes each.
        if (pointCount < 0 || pointCount > (data.length - offset - 4L * polyCount) / 8) {
            throw new IOException("Can't read PolyPoly");
        }
        polygons = new Point[polyCount][];
        int count = 0;
        for (int i = 0; i < polyCount; i++) {
            int pointsInPoly = BinaryIo.readInt(data, offset);
            offset += 4;
            // Rejects a polygon whose points would push the running total past the declared
            // pointCount.
            if (pointsInPoly < 0 || pointsInPoly > pointCount - count) {
                throw new IOException("Can't read PolyPoly");
            }
            polygons[i] = new Point[pointsInPoly];
            count += pointsInPoly;
        }
        // The per-polygon counts must add up to exactly the declared total.
        if (count != pointCount) {
            throw new IOException("Can't read PolyPoly");
        }
        // Point data starts only after all per-polygon counts have been read.
        for (int i = 0; i < polygons.length; i++) {
            for (int j = 0; j < polygons[i].length; j++) {
                polygons[i][j] = BinaryIo.readPointInts(data, offset);
                offset += 2 * 4;
            }
        }
    }

    @Override
    public int size() {
        int res = 0;
        if (polygons != null) {
            res += polygons.length;
        }
        res += 3 * 2;
        // Six header ints plus one count per polygon, then 8 bytes per point: polygons of 3 and 4
        // points give (2 + 6) * 4 + 7 * 8 = 88, matching the bytes write emits.
        res *= 4;
        res += pointCount << 3;
        return res;
    }
}
