/*
 * Reads a 16-byte bounds rectangle, a point count and that many points of two shorts each, and
 * writes them back in the same layout; dataSize gives 20 plus 4 bytes per point to match.
 */
package app.canvas;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import app.error.DecodeException;

/**
 * Base class for records with bounds and a list of 16-bit points.
 *
 */
abstract class PolyPointsRecordBase extends DrawOp {
    Rectangle bounds;
    Point[] points;

    @Override
    public final void readData(final byte[] src, final int pos, final int remaining) throws DecodeException, IOException {
        int ofs = pos;
        bounds = EmfParser.readRectangle(src, ofs);
        ofs += 16;

        final int count = EmfParser.readInt(src, ofs);
        ofs += 4;
        // The points must fit in the bytes after the 20 header bytes: remaining 32 allows 3 points
        // (12 bytes) but rejects 4.
        if (remaining - 20 < (count << 2))
            throw new IOException("Error reading points");
        points = new Point[count];
        for (int ix = 0; ix < count; ix++) {
            points[ix] = EmfParser.readPointShort(src, ofs);
            ofs += 4;
        }
    }

    @Override
    protected final int dataSize() {
        // Null points count as zero, matching the zero count that writeData emits.
        return (20 + ((points != null ? points.length : 0) << 2));
    }

    @Override
    public final int writeData(final byte[] buf, int pos) {
        final int count = points != null ? points.length : 0;

        EmfParser.writeRectangle(buf, pos, bounds);
        pos += 16;
        EmfParser.writeInt(buf, pos, count);
        pos += 4;
        for (int ix = 0; ix < count; ix++) {
            EmfParser.writePointShort(buf, pos, points[ix]);
            pos += 4;
        }
        return pos;
    }
}
