/*
 * Reads, writes and draws a record holding integer bounds, two rectangles, two style integers and
 * an embedded bitmap. The rectangles are stored in pieces: both locations come near the front,
 * endRect's size follows them, and startRect's size is written last, after the bitmap offset block
 * and the styles. readRecord reassembles the rectangles and reads the bitmap through range-checked
 * offsets from the record start. writeRecord recomputes those offsets with the bitmap placed at
 * byte 80. draw hands both rectangles and the bitmap to the layer with endStyle as the operation
 * code.
 */
package app.draw;

import metadata.reader.ReservedMarker;
import codec.bytes.BinaryIo;
import font.table.BlockException;
import app.render.paint.BmpImage;
import app.metafile.render.Metafile;
import app.record.BinaryRecord;
import app.render2.LayerContext;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

public final class ConnectorShape
        extends BinaryRecord {

    private Rectangle bounds;

    /**
     * Its location is stored early, but its size only after the styles.
     */
    private Rectangle startRect;

    private Rectangle endRect;

    /**
     * Read and written, but unused by draw.
     */
    private int startStyle;

    /**
     * Passed to drawImage as its operation code.
     */
    private int endStyle;

    private BmpImage child;

    @Override
    public final int writeRecord(final byte[] data, int position) {
        BinaryIo.writeRectInts(data, position, bounds);
        position += 16;
        BinaryIo.writePointInts(data, position, startRect.getLocation());
        position += 8;
        BinaryIo.writePointInts(data, position, endRect.getLocation());
        position += 8;
        BinaryIo.writeSizeInts(data, position, endRect.getSize());
        position += 8;
        // Offsets are relative to the record start; the fixed part of the record is 80 bytes.
        int imageOffset = 0;
        int imageSize = 0;
        int bitsOffset = 0;
        int trailerSize = 0;
        if (null != this.child) {
            // Here imageSize is the child's pixel offset, so a pixel offset of 54 puts the bits at
            // 80 + 54 = 134.
            imageSize = this.child.getPixelOffset();
            trailerSize = this.child.getTrailerSize();
            bitsOffset = imageSize + 80;
            imageOffset = 80;
        }
        BinaryIo.writeInt(data, position, imageOffset);
        position += 4;
        BinaryIo.writeInt(data, position, imageSize);
        position += 4;
        BinaryIo.writeInt(data, position, bitsOffset);
        position += 4;
        BinaryIo.writeInt(data, position, trailerSize);
        position += 4;
        BinaryIo.writeInt(data, position, startStyle);
        position += 4;
        BinaryIo.writeInt(data, position, endStyle);
        position += 4;
        // startRect's size goes after the styles, where readRecord reads size2.
        BinaryIo.writeSizeInts(data, position, startRect.getSize());
        position += 8;
        return this.child.writeTo(data, position);
    }

    @Override
    protected final void draw(final LayerContext layer, final Metafile emf, final int nestCount)
            throws BlockException {
        // The stored style takes the slot where BoundedShape passes a fixed raster operation.
        final int rop = this.endStyle;
        layer.drawImage(rop, this.child.getImage(), this.startRect, this.endRect);
    }

    @Override
    public final void readRecord(final byte[] data, int position, final int length)
            throws BlockException, IOException {
        // start is 8 bytes before position, the base for the stored offsets.
        final int start = position - 8;
        bounds = BinaryIo.readRectInts(data, position);
        position += 16;
        final Point startLocation = BinaryIo.readPointInts(data, position);
        position += 8;
        final Point endLocation = BinaryIo.readPointInts(data, position);
        position += 8;
        final ReservedMarker size = BinaryIo.readSize(data, position);
        position += 8;
        // endRect can be built at once because its size directly follows the two locations.
        // startRect must wait until size2 is read after the styles.
        this.endRect = new Rectangle(endLocation, size);
        final int imageOffset = BinaryIo.readInt(data, position);
        position += 4;
        final int imageSize = BinaryIo.readInt(data, position);
        position += 4;
        final int bitsOffset = BinaryIo.readInt(data, position);
        position += 4;
        final int trailerSize = BinaryIo.readInt(data, position);
        position += 4;
        this.startStyle = BinaryIo.readInt(data, position);
        position += 4;
        this.endStyle = BinaryIo.readInt(data, position);
        position += 4;
        final ReservedMarker size2 = BinaryIo.readSize(data, position);
        this.startRect = new Rectangle(startLocation, size2);
        // Both offset/size pairs are validated before the BmpImage reads anything.
        checkRange(data, start, imageOffset, imageSize);
        checkRange(data, start, bitsOffset, trailerSize);
        this.child = new BmpImage();
        this.child.readFrom(data, start + imageOffset, imageSize, start + bitsOffset, trailerSize);
    }

    private static void checkRange(final byte[] data, final int start, final int offset, final int size)
            throws IOException {
        // Uses long so that a large offset cannot wrap to a small or negative begin. Negative
        // offsets and sizes fail outright.
        final long begin = (long) start + offset;
        if (offset < 0 || size < 0 || begin < 0 || begin + size > data.length) {
            throw new IOException("Bitmap data lies outside the record data");
        }
    }

    @Override
    public final int getRecordSize() {
        // The fixed part sums to 72 bytes, and the child's full size is added when a child exists.
        final int recordSize = 16 + 16 + 8 + 24 + 8;
        final int pixelSize;
        if (null != this.child) {
            pixelSize = this.child.getSize();
        }
        else {
            pixelSize = 0;
        }
        return recordSize + pixelSize;
    }

    @Override
    public final int getRecordType() {
        return 81;
    }
}
