/*
 * Base for records holding one list of points, stored as a short count followed by four bytes per
 * point, x before y. Subclasses supply play and the record type, while read, writeBytes and
 * getDataSize follow that layout.
 */
package io.records.draw;

import codec.bytes.BinaryIo;
import io.records.Record;
import java.awt.Point;
import java.io.IOException;
import font.table.BlockException;

public abstract class PointsShape extends Record {

    protected Point[] points;

    protected PointsShape() {
    }

    protected PointsShape(final Point[] points) {
        this.points = points;
    }

    public int writeBytes(
            final byte[] buf,
            int off
    ) {
        BinaryIo.writeShort(buf, off, (short) points.length);
        off += 2;
        for (int i = 0; i < points.length; i++) {
            BinaryIo.writePointShortsXY(buf, off, points[i]);
            off += 4;
        }
        return off;
    }

    public void read(
            final byte[] buf,
            int off,
            final int len
    ) throws BlockException, IOException {
        // The count is read unsigned, so it ranges from 0 to 65535; zero gives an empty array.
        final int count = BinaryIo.readUnsignedShort(buf, off);
        off += 2;
        points = new Point[count];
        for (int i = 0; i < count; i++) {
            points[i] = BinaryIo.readPointXFirst(buf, off);
            off += 4;
        }
    }

    public int getDataSize() {
        // Example: 3 points take 2 + 3*4 = 14 bytes.
        return 2 + (points.length << 2);
    }

}
