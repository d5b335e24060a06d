/*
 * Holds one rectangle that is read and written as 16 bytes. All three methods are final, so
 * subclasses cannot change this layout.
 */
package app.canvas;

import java.awt.Rectangle;
import java.io.IOException;
import app.error.DecodeException;

/**
 * Base class for rectangle operations.
 *
 */
abstract class RectRecordBase extends DrawOp {
    Rectangle bounds;

    @Override
    public final void readData(final byte[] src, final int pos, final int remaining) throws DecodeException, IOException {
        bounds = EmfParser.readRectangle(src, pos);
    }

    @Override
    protected final int dataSize() {
        return 16;
    }

    @Override
    public final int writeData(final byte[] buf, final int pos) {
        EmfParser.writeRectangle(buf, pos, bounds);
        return pos + 16;
    }
}
