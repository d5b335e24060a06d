/*
 * Reads, writes and draws a record carrying integer bounds, three anchor points, a rectangle, an
 * affine transform, a colour, flags and two embedded bitmaps, head and tail. readRecord reads the
 * two bitmap offset blocks, which are separated by an origin point and an index. It checks all
 * four ranges, then builds both BmpImages. It also derives three vertices from the rectangle's
 * top-left, top-right and bottom-left corners passed through the transform. draw hands head's
 * image, the anchors and those vertices to drawWarpedImage, so it depends on readRecord having set
 * vertices. writeRecord places head at byte 140 and tail right after head's bytes.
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
import java.awt.geom.Point2D;
import java.io.IOException;

public final class TriangleShape
        extends BinaryRecord {

    private Rectangle bounds;

    /**
     * Always three entries, and both loops use the fixed count 3.
     */
    private Point[] anchors = new Point[3];

    /**
     * Used for its corners to derive vertices, and stored as location plus size.
     */
    private Rectangle rect;

    private AffineTransform transform;

    /**
     * color and flags are read and written verbatim and do not affect drawing.
     */
    private Color color;

    private int flags;

    private BmpImage head;

    /**
     * origin and index lie between the head and tail offset blocks and are unused by draw.
     */
    private Point origin;

    private int index;

    private BmpImage tail;

    @Override
    public final int writeRecord(final byte[] data, int position) {
        BinaryIo.writeRectInts(data, position, bounds);
        position += 16;
        // This loop's index variable shadows the index field, which is written separately after
        // origin.
        for (int index = 0; index < 3; index++) {
            BinaryIo.writePointInts(data, position, this.anchors[index]);
            position += 8;
        }
        BinaryIo.writePointInts(data, position, rect.getLocation());
        position += 8;
        BinaryIo.writeSizeInts(data, position, rect.getSize());
        position += 8;
        BinaryIo.writeAffine(data, position, transform);
        position += 24;
        BinaryIo.writeRgb(data, position, color);
        position += 4;
        BinaryIo.writeInt(data, position, flags);
        position += 4;
        // Offsets are relative to the record start; the fixed part of the record is 140 bytes.
        int headOffset;
        int headSize;
        int headBitsOffset;
        int headTrailerSize;
        if (null != this.head) {
            // head's bits start after its header part: a pixel offset of 40 gives 180.
            headSize = this.head.getPixelOffset();
            headBitsOffset = headSize + 140;
            headTrailerSize = this.head.getTrailerSize();
            headOffset = 140;
        } else {
            headSize = 0;
            headBitsOffset = 0;
            headTrailerSize = 0;
            headOffset = 0;
        }
        int tailOffset = 0;
        int tailSize;
        int tailBitsOffset;
        int tailTrailerSize;
        if (null != this.tail) {
            // The tail starts after head's header and trailer. With headSize 40 and a 64-byte head
            // trailer it begins at 244, and its bits at 244 + tailSize. With no head it starts at
            // 140.
            tailOffset = headSize + 140 + headTrailerSize;
            tailSize = this.tail.getPixelOffset();
            tailBitsOffset = tailOffset + tailSize;
            tailTrailerSize = this.tail.getTrailerSize();
        } else {
            tailSize = 0;
            tailBitsOffset = 0;
            tailTrailerSize = 0;
        }
        BinaryIo.writeInt(data, position, headOffset);
        position += 4;
        BinaryIo.writeInt(data, position, headSize);
        position += 4;
        BinaryIo.writeInt(data, position, headBitsOffset);
        position += 4;
        BinaryIo.writeInt(data, position, headTrailerSize);
        position += 4;
        BinaryIo.writePointInts(data, position, this.origin);
        position += 8;
        BinaryIo.writeInt(data, position, this.index);
        position += 4;
        BinaryIo.writeInt(data, position, tailOffset);
        position += 4;
        BinaryIo.writeInt(data, position, tailSize);
        position += 4;
        BinaryIo.writeInt(data, position, tailBitsOffset);
        position += 4;
        BinaryIo.writeInt(data, position, tailTrailerSize);
        position += 4;
        // Head bytes must precede tail bytes because tailOffset assumes that order.
        position = this.head.writeTo(data, position);
        return this.tail.writeTo(data, position);
    }

    @Override
    protected final void draw(final LayerContext layer, final Metafile emf, final int nestCount)
            throws BlockException {
        layer.drawWarpedImage(this.head.getImage(), anchors, vertices);
    }

    @Override
    public final void readRecord(final byte[] data, int position, final int length)
            throws BlockException, IOException {
        // start is 8 bytes before position, the base for all four stored offsets.
        final int start = position - 8;
        this.bounds = BinaryIo.readRectInts(data, position);
        position += 16;
        for (int index = 0; index < 3; index++) {
            this.anchors[index] = BinaryIo.readPointInts(data, position);
            position += 8;
        }
        final Point location = BinaryIo.readPointInts(data, position);
        position += 8;
        final ReservedMarker size = BinaryIo.readSize(data, position);
        position += 8;
        this.rect = new Rectangle(location, size);
        this.transform = BinaryIo.readAffine(data, position);
        position += 24;
        this.color = BinaryIo.readRgb(data, position);
        position += 4;
        this.flags = BinaryIo.readInt(data, position);
        position += 4;
        final int headOffset = BinaryIo.readInt(data, position);
        position += 4;
        final int headSize = BinaryIo.readInt(data, position);
        position += 4;
        final int headBitsOffset = BinaryIo.readInt(data, position);
        position += 4;
        final int headTrailerSize = BinaryIo.readInt(data, position);
        position += 4;
        this.origin = BinaryIo.readPointInts(data, position);
        position += 8;
        this.index = BinaryIo.readInt(data, position);
        position += 4;
        final int tailOffset = BinaryIo.readInt(data, position);
        position += 4;
        final int tailSize = BinaryIo.readInt(data, position);
        position += 4;
        final int tailBitsOffset = BinaryIo.readInt(data, position);
        position += 4;
        final int tailTrailerSize = BinaryIo.readInt(data, position);
        // All four ranges are checked before either bitmap is built, so a bad tail offset fails
        // before head is read.
        checkRange(data, start, headOffset, headSize);
        checkRange(data, start, headBitsOffset, headTrailerSize);
        checkRange(data, start, tailOffset, tailSize);
        checkRange(data, start, tailBitsOffset, tailTrailerSize);
        this.head = new BmpImage();
        this.head.readFrom(data, start + headOffset, headSize, start + headBitsOffset, headTrailerSize);
        this.tail = new BmpImage();
        this.tail.readFrom(data, start + tailOffset, tailSize, start + tailBitsOffset, tailTrailerSize);
        // The corners are top-left, top-right and bottom-left. Rect (10, 20, 30, 40) gives (10,
        // 20), (40, 20) and (10, 60).
        this.vertices = new Point2D[]{
                new Point2D.Float(rect.x, rect.y),
                new Point2D.Float(rect.x + rect.width, rect.y),
                new Point2D.Float(rect.x, rect.y + rect.height)};
        // The transform is applied in place. A translation by (5, 0) would turn the corners above
        // into (15, 20), (45, 20) and (15, 60).
        this.transform.transform(vertices, 0, vertices, 0, 3);
    }

    private static void checkRange(final byte[] data, final int start, final int offset, final int size)
            throws IOException {
        // The long sum keeps begin + size from wrapping. Negative offsets or sizes are rejected.
        final long begin = (long) start + offset;
        if (offset < 0 || size < 0 || begin < 0 || begin + size > data.length) {
            throw new IOException("Bitmap data lies outside the record data");
        }
    }

    @Override
    public final int getRecordSize() {
        // The fixed terms add up to 132 bytes. Each bitmap's full size is added only when that
        // bitmap exists.
        final int size0 = 4 * 3;
        int size1 = 0;
        if (null != this.head) {
            size1 = this.head.getSize();
        }
        int size2 = 0;
        if (null != this.tail) {
            size2 = this.tail.getSize();
        }
        return size0 + 20 + 8 + 8 + 48 + 4 + 4 + 4 + size1 + 24 + size2;
    }

    /**
     * Set only by readRecord and read by draw.
     */
    private Point2D[] vertices;

    @Override
    public final int getRecordType() {
        return 79;
    }
}
