/*
 * Reads, writes and draws a record with integer bounds, two rectangles, a pen colour integer, an
 * affine transform, an RGB fill colour, a line width and an embedded bitmap. startRect is stored
 * whole near the front. endRect's location comes before the transform, and its size closes the
 * fixed part after the bitmap offset block. readRecord validates the bitmap offsets against the
 * array before building the BmpImage, and writeRecord recomputes them with the bitmap placed at
 * byte 108. draw passes penColor, the bitmap and both rectangles to the layer.
 */
package app.draw;

import metadata.reader.ReservedMarker;
import codec.bytes.BinaryIo;
import font.table.BlockException;
import app.render.paint.BmpImage;
import app.metafile.render.Metafile;
import app.record.BinaryRecord;
import app.render2.LayerContext;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class LineShape
        extends BinaryRecord {

    private Rectangle bounds;

    private Rectangle startRect;

    /**
     * Kept as a raw int and used as drawImage's first argument.
     */
    private int penColor;

    /**
     * Its location and size sit far apart in the byte layout.
     */
    private Rectangle endRect;

    /**
     * transform, fillColor and lineWidth are only read and written. draw does not use them.
     */
    private AffineTransform transform;

    private Color fillColor;

    private int lineWidth;

    private BmpImage child;

    @Override
    public final int writeRecord(final byte[] data, int position) {
        BinaryIo.writeRectInts(data, position, bounds);
        position += 16;
        BinaryIo.writePointInts(data, position, startRect.getLocation());
        position += 8;
        BinaryIo.writeSizeInts(data, position, startRect.getSize());
        position += 8;
        BinaryIo.writeInt(data, position, penColor);
        position += 4;
        BinaryIo.writePointInts(data, position, endRect.getLocation());
        position += 8;
        BinaryIo.writeAffine(data, position, transform);
        position += 24;
        // The fill colour takes 4 bytes, while penColor is written as a plain int.
        BinaryIo.writeRgb(data, position, fillColor);
        position += 4;
        BinaryIo.writeInt(data, position, lineWidth);
        position += 4;
        // Offsets are relative to the record start; the fixed part of the record is 108 bytes.
        int imageOffset = 0;
        int imageSize = 0;
        int bitsOffset = 0;
        int trailerSize = 0;
        if (null != this.child) {
            // imageSize is the child's pixel offset, so a value of 40 gives a bitsOffset of 108 +
            // 40 = 148.
            imageSize = this.child.getPixelOffset();
            trailerSize = this.child.getTrailerSize();
            bitsOffset = imageSize + 108;
            imageOffset = 108;
        }
        BinaryIo.writeInt(data, position, imageOffset);
        position += 4;
        BinaryIo.writeInt(data, position, imageSize);
        position += 4;
        BinaryIo.writeInt(data, position, bitsOffset);
        position += 4;
        BinaryIo.writeInt(data, position, trailerSize);
        position += 4;
        // endRect's size is the last fixed field, matching the final read in readRecord.
        BinaryIo.writeSizeInts(data, position, endRect.getSize());
        position += 8;
        return this.child.writeTo(data, position);
    }

    @Override
    protected final void draw(final LayerContext layer, final Metafile emf, final int nestCount)
            throws BlockException {
        layer.drawImage(this.penColor, this.child.getImage(), startRect, endRect);
    }

    @Override
    public final void readRecord(final byte[] data, int position, final int length)
            throws BlockException, IOException {
        // start is 8 bytes before position, and all stored offsets are relative to it.
        final int start = position - 8;
        this.bounds = BinaryIo.readRectInts(data, position);
        position += 16;
        final Point location = BinaryIo.readPointInts(data, position);
        position += 8;
        final ReservedMarker startSize = BinaryIo.readSize(data, position);
        position += 8;
        this.startRect = new Rectangle(location, startSize);
        this.penColor = BinaryIo.readInt(data, position);
        position += 4;
        final Point endLocation = BinaryIo.readPointInts(data, position);
        position += 8;
        this.transform = BinaryIo.readAffine(data, position);
        position += 24;
        this.fillColor = BinaryIo.readRgb(data, position);
        position += 4;
        this.lineWidth = BinaryIo.readInt(data, position);
        position += 4;
        final int imageOffset = BinaryIo.readInt(data, position);
        position += 4;
        final int imageSize = BinaryIo.readInt(data, position);
        position += 4;
        final int bitsOffset = BinaryIo.readInt(data, position);
        position += 4;
        final int trailerSize = BinaryIo.readInt(data, position);
        position += 4;
        final ReservedMarker endSize = BinaryIo.readSize(data, position);
        // endRect is completed only here, because its location was read before the transform and
        // its size comes after the offset block.
        this.endRect = new Rectangle(endLocation, endSize);
        // Ranges are checked before readFrom sees any offset.
        checkRange(data, start, imageOffset, imageSize);
        checkRange(data, start, bitsOffset, trailerSize);
        this.child = new BmpImage();
        this.child.readFrom(data, start + imageOffset, imageSize, start + bitsOffset, trailerSize);
    }

    private static void checkRange(final byte[] data, final int start, final int offset, final int size)
            throws IOException {
        // The sum is done in long so that offsets near Integer.MAX_VALUE are rejected instead of
        // wrapping.
        final long begin = (long) start + offset;
        if (offset < 0 || size < 0 || begin < 0 || begin + size > data.length) {
            throw new IOException("Bitmap data lies outside the record data");
        }
    }

    @Override
    public final int getRecordSize() {
        // The fixed part comes to 100 bytes, and the child's size is added when present.
        final int recordSize = 16 + 16 + 4 + 8 + 24 * 2 + 8;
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
        return 77;
    }
}
