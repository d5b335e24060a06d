/*
 * Record with opcode 15 that holds one point and one color, stored as a 12-byte body: 8 bytes of
 * point, then 4 bytes of color.
 */
package app.canvas;

import java.awt.Color;
import java.awt.Point;
import app.error.DecodeException;

final class PointColorRecord extends DrawOp {
    private Point point;
    private Color color;

    @Override
    public final int opcode() {
        return 15;
    }

    @Override
    public final void readData(byte[] data, int offset, int size) throws DecodeException {
        this.point = EmfParser.readPointInt(data, offset);
        this.color = EmfParser.readColor(data, offset + 8);
    }

    @Override
    protected final int dataSize() {
        return 12;
    }

    @Override
    public final int writeData(byte[] data, int offset) {
        EmfParser.writePoint(data, offset, this.point);
        offset += 8;
        EmfParser.writeColor(data, offset, this.color);
        offset += 4;
        // Returns the offset just past the body, 12 bytes after the start offset.
        return offset;
    }
}
