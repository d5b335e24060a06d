/*
 * Reads, writes and draws a record made of integer bounds, an origin point, a rectangle, an affine
 * transform, seven integers and an embedded bitmap. readRecord fills every field from a byte array
 * and builds the BmpImage from two offset/size pairs measured from the record start. writeRecord
 * lays the same fields out in the same order and recomputes those offsets from the child. draw
 * copies the bitmap into a rectangle at the origin with the rectangle's size, so it needs child to
 * be set, as readRecord always does.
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
import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class BoundedShape
        extends BinaryRecord {

    /**
     * Written first, as four ints in 16 bytes.
     */
    private Rectangle bounds;

    /**
     * Top-left corner of the destination that draw uses.
     */
    private Point origin;

    /**
     * Its location and size are stored in two separate 8-byte slots. Only the size is used for
     * drawing.
     */
    private Rectangle rect;

    private AffineTransform transform;

    /**
     * writeRecord treats this as optional. readRecord always creates one.
     */
    private BmpImage child;

    /**
     * angle, kind and mode are read and written verbatim and are not used by draw.
     */
    private int angle;

    private int kind;

    private int mode;

    @Override
    public final int writeRecord(final byte[] data, int position) {
        BinaryIo.writeRectInts(data, position, bounds);
        position += 16;
        BinaryIo.writePointInts(data, position, origin);
        position += 8;
        BinaryIo.writePointInts(data, position, rect.getLocation());
        position += 8;
        BinaryIo.writeSizeInts(data, position, rect.getSize());
        position += 8;
        BinaryIo.writeAffine(data, position, transform);
        position += 24;
        // Offsets are relative to the record start; the fixed part of the record is 100 bytes.
        int imageOffset = 0;
        int imageSize = 0;
        int bitsOffset = 0;
        int trailerSize = 0;
        // With no child, all four offset/size values stay 0 and no image bytes are appended.
        if (null != this.child) {
            trailerSize = this.child.getTrailerSize();
            // imageSize excludes the trailer: a child of size 140 with a 100-byte trailer gives
            // 40.
            imageSize = this.child.getSize() - trailerSize;
            // The bits follow the header, so an imageSize of 40 gives a bitsOffset of 140.
            bitsOffset = imageSize + 100;
            imageOffset = 100;
        }
        BinaryIo.writeInt(data, position, imageOffset);
        position += 4;
        BinaryIo.writeInt(data, position, imageSize);
        position += 4;
        BinaryIo.writeInt(data, position, bitsOffset);
        position += 4;
        BinaryIo.writeInt(data, position, trailerSize);
        position += 4;
        BinaryIo.writeInt(data, position, this.angle);
        position += 4;
        BinaryIo.writeInt(data, position, this.kind);
        position += 4;
        BinaryIo.writeInt(data, position, this.mode);
        position += 4;
        if (null != this.child) {
            position = this.child.writeTo(data, position);
        }
        return position;
    }

    @Override
    protected final void draw(final LayerContext layer, final Metafile emf, final int nestCount)
            throws BlockException {
        // The destination keeps origin as its corner but takes rect's width and height. rect's own
        // location plays no part in drawing.
        final Rectangle destination = new Rectangle(this.origin, this.rect.getSize());
        // 0xCC0020: SRCCOPY raster operation
        layer.drawImage(13369376, this.child.getImage(), destination, null);
    }

    @Override
    public final void readRecord(final byte[] data, int position, final int length)
            throws BlockException, IOException {
        // start lies 8 bytes before position and is the base that every stored offset is added to.
        // Fields are read in the same order writeRecord writes them.
        final int start = position - 8;
        this.bounds = BinaryIo.readRectInts(data, position);
        position += 16;
        this.origin = BinaryIo.readPointInts(data, position);
        position += 8;
        final Point location = BinaryIo.readPointInts(data, position);
        position += 8;
        final ReservedMarker size = BinaryIo.readSize(data, position);
        position += 8;
        this.rect = new Rectangle(location, size);
        this.transform = BinaryIo.readAffine(data, position);
        position += 24;
        final int imageOffset = BinaryIo.readInt(data, position);
        position += 4;
        final int imageSize = BinaryIo.readInt(data, position);
        position += 4;
        final int bitsOffset = BinaryIo.readInt(data, position);
        position += 4;
        final int trailerSize = BinaryIo.readInt(data, position);
        position += 4;
        this.angle = BinaryIo.readInt(data, position);
        position += 4;
        this.kind = BinaryIo.readInt(data, position);
        position += 4;
        this.mode = BinaryIo.readInt(data, position);
        // Both ranges are checked before readFrom is called, so an out-of-range offset ends in
        // IOException instead of reaching the bitmap reader.
        checkRange(data, start, imageOffset, imageSize);
        checkRange(data, start, bitsOffset, trailerSize);
        this.child = new BmpImage();
        this.child.readFrom(data, start + imageOffset, imageSize, start + bitsOffset, trailerSize);
    }

    private static void checkRange(final byte[] data, final int start, final int offset, final int size)
            throws IOException {
        // Long arithmetic stops the sum from wrapping: start 100 plus offset Integer.MAX_VALUE
        // gives 2147483747, which exceeds any array length and is rejected. A size of 0 ending
        // exactly at data.length passes.
        final long begin = (long) start + offset;
        if (offset < 0 || size < 0 || begin < 0 || begin + size > data.length) {
            throw new IOException("Bitmap data lies outside the record data");
        }
    }

    @Override
    public final int getRecordSize() {
        // The fixed part counts 92 bytes, and the child's full size is added when one is present.
        final int recordSize = 92;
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
        return 80;
    }
}
