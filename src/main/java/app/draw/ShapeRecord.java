/*
 * Reads, writes and draws a record with an optional BmpImage behind a fixed 92-byte block of clip
 * box, bounds, mode, origin, matrix, color, alpha and four image range fields. draw either paints
 * the image into bounds, flipping negative extents, or with no image fills bounds in a way picked
 * by mode. read builds the image only when its stored start is non-zero, after checking both
 * ranges, and write stores zeros for an absent image. getSize adds the image size to the fixed 92
 * bytes.
 */
package app.draw;

import font.table.BlockException;
import app.metafile.render.Metafile;
import app.record.BinaryRecord;
import app.render.paint.BmpImage;
import app.render2.AbstractRenderer;
import app.render2.LayerContext;
import codec.bytes.BinaryIo;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;

public final class ShapeRecord extends BinaryRecord {
    private Rectangle bounds;
    private Rectangle clipBox;
    private int mode;
    private Point origin;
    private AffineTransform matrix;
    private Color color;
    private int alpha;
    private BmpImage image;

    @Override
    public final int write(byte[] destination, int offset) {
        int off = offset;
        // Mirrors read's imageBase: the start written as 100 - base comes back in read as base +
        // (100 - base), array position 100, which is where write puts the image bytes (offset +
        // 92) when offset is 8.
        int base = offset - 8;
        BinaryIo.writeRectInts(destination, off, this.clipBox);
        off += 16;
        BinaryIo.writePointInts(destination, off, this.bounds.getLocation());
        off += 8;
        BinaryIo.writeSizeInts(destination, off, this.bounds.getSize());
        off += 8;
        BinaryIo.writeInt(destination, off, this.mode);
        off += 4;
        BinaryIo.writePointInts(destination, off, this.origin);
        off += 8;
        BinaryIo.writeAffine(destination, off, this.matrix);
        off += 24;
        BinaryIo.writeRgb(destination, off, this.color);
        off += 4;
        BinaryIo.writeInt(destination, off, this.alpha);
        off += 4;
        // Sixteen zero bytes mark an absent image; read sees a zero start and builds no image.
        if (this.image == null) {
            Arrays.fill(destination, off, off + 16, (byte)0);
            off += 16;
        } else {
            // The header range is the pixel offset long and the trailer starts right after it,
            // e.g. pixel offset 54 with base 0 stores start 100 and trailer start 154.
            int imgOffset = this.image.getPixelOffset();
            int imgTrailer = this.image.getTrailerSize();
            BinaryIo.writeInt(destination, off, 100 - base);
            off += 4;
            BinaryIo.writeInt(destination, off, imgOffset);
            off += 4;
            BinaryIo.writeInt(destination, off, imgOffset + 100 - base);
            off += 4;
            BinaryIo.writeInt(destination, off, imgTrailer);
            // writeTo starts four bytes past the trailer size, at offset + 92.
            off = this.image.writeTo(destination, off + 4);
        }
        return off;
    }

    @Override
    public final int getType() {
        return 76;
    }

    @Override
    public final int getSize() {
        int size = 0;
        if (this.image != null) {
            size = this.image.getSize();
        }
        return size + 92;
    }

    @Override
    public final void draw(LayerContext context, Metafile holder, int index) throws BlockException {
        if (this.image != null) {
            BufferedImage img = this.image.getImage();
            Rectangle rect = this.bounds;
            int height = rect.height;
            int width = rect.width;
            // Normalize negative extents so the rectangle grows right and down
            if (height < 0 || width < 0) {
                // Example: bounds (10,20,-4,-6) becomes (6,14,4,6), covering the same area.
                int x = rect.x;
                int y = rect.y;
                if (height < 0) {
                    height = -height;
                    y -= height;
                }
                if (width < 0) {
                    width = -width;
                    x -= width;
                }
                rect = new Rectangle(x, y, width, height);
            }
            context.drawImage(this.mode, img, rect, null);
        } else {
            // Without an image, mode alone selects the fill: each recognised value fills bounds as
            // stored, either as a plain path shape or through one of three composites, and any
            // other value draws nothing.
            int off = this.mode;
            if (off == 15728673) {
                Rectangle rect = this.bounds;
                context.fillPathShape(rect);
            } else if (off == 5898313) {
                Rectangle rect = this.bounds;
                context.fillWithComposite(AbstractRenderer.lightenComposite, rect);
            } else if (off == 10485961) {
                Rectangle rect = this.bounds;
                context.fillWithComposite(AbstractRenderer.screenComposite, rect);
            } else if (off == 11141161) {
                Rectangle rect = this.bounds;
                context.fillWithComposite(AbstractRenderer.noOpComposite, rect);
            }
        }
    }

    @Override
    public final void read(byte[] source, int offset, int length) throws BlockException, IOException {
        int off = offset;
        // Image offsets are stored relative to 8 bytes before the payload
        int imageBase = offset - 8;
        this.clipBox = BinaryIo.readRectInts(source, off);
        off += 16;
        Point origin = BinaryIo.readPointInts(source, off);
        off += 8;
        this.bounds = new Rectangle(origin, BinaryIo.readSize(source, off));
        this.mode = BinaryIo.readInt(source, off += 8);
        this.origin = BinaryIo.readPointInts(source, off += 4);
        this.matrix = BinaryIo.readAffine(source, off += 8);
        this.color = BinaryIo.readRgb(source, off += 24);
        this.alpha = BinaryIo.readInt(source, off += 4);
        int imageDataStart = BinaryIo.readInt(source, off += 4);
        int imageDataLength = BinaryIo.readInt(source, off += 4);
        int trailerStart = BinaryIo.readInt(source, off += 4);
        int trailerLength = BinaryIo.readInt(source, off += 4);
        // A stored start of zero means no image; the length and trailer fields are then neither
        // checked nor used.
        off = 0;
        if (imageDataStart != off) {
            long recordEnd = (long)offset + length;
            checkRange(source, (long)imageBase + imageDataStart, imageDataLength, recordEnd);
            checkRange(source, (long)imageBase + trailerStart, trailerLength, recordEnd);
            this.image = new BmpImage();
            this.image.readFrom(source, imageBase + imageDataStart, imageDataLength, imageBase + trailerStart, trailerLength);
        }
    }

    /**
     * Same range rule as the other records: long arithmetic, non-negative start and size, and an
     * end within both the record and the array.
     */
    private static void checkRange(byte[] source, long start, int size, long recordEnd) throws IOException {
        if (size < 0 || start < 0 || start + size > Math.min(recordEnd, (long)source.length)) {
            throw new IOException("Image data lies outside the record");
        }
    }
}
