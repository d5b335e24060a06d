/*
 * Stores one point read as two ints. dataSize and writeData both count the same eight bytes, so
 * reading and then writing a record keeps its length.
 */
package app.canvas;

import java.awt.Point;
import java.io.IOException;
import app.error.DecodeException;

/**
 * Base class for operations that work with one point given as two ints.
 *
 */
abstract class PointRecordBase extends DrawOp {
    Point origin;

    @Override
    public final void readData(final byte[] src, final int pos, final int remaining) throws DecodeException, IOException {
        origin = EmfParser.readPointInt(src, pos);
    }

    @Override
    protected final int dataSize() {
        return 8;
    }

    @Override
    public final int writeData(final byte[] buf, final int pos) {
        EmfParser.writePoint(buf, pos, origin);
        return pos + 8;
    }
}
