/*
 * Reads, writes and draws one bitmap record: a fixed 100-byte block of clip box, frame, four flag
 * bytes, bounds, an affine matrix, a color and an opacity, followed by the bytes of an optional
 * BmpImage. read fills the fields and builds the image after checking both stored image ranges
 * against the record and the array. write emits the same layout back, and getSize reports the
 * fixed 100 bytes plus the image size, so the destination is sized from getSize before write runs.
 * draw relies on read having run and caches a frame-fitting transform on first use.
 */
package app.draw;

import app.element.ElementRef;
import font.table.BlockException;
import app.metafile.render.Metafile;
import app.record.BinaryRecord;
import app.render.paint.BmpImage;
import app.render2.LayerContext;
import codec.bytes.BinaryIo;
import metadata.reader.ReservedMarker;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.IOException;

public  final class BitmapRecord extends BinaryRecord {
    /**
     * The four flag bytes are copied verbatim between read and write; only flagFour is
     * interpreted, in read, where a value of 1 turns an opaque image into an ARGB one.
     */
    private byte flagOne;
    private byte flagTwo;
    private byte flagThree;
    private byte flagFour;
    /**
     * frame is the target area that draw fits the image into, while bounds is the source area,
     * whose origin and size sit in separate places in the binary layout.
     */
    private Rectangle clipBox;
    private Rectangle frame;
    private Rectangle bounds;
    private AffineTransform matrix;
    /**
     * Built lazily by the first draw and reused afterwards; it is not recomputed if frame, bounds
     * or matrix change later.
     */
    private AffineTransform transform;
    private Color color;
    private int opacity;
    private BmpImage image;

    /**
     * Writes the fields in the order read consumes them and returns the offset just past the last
     * byte, so destination needs getSize() bytes from offset.
     */
    @Override
    public final int write(byte[] destination, int offset) {
        int off = offset;
        BinaryIo.writeRectInts(destination, off, this.clipBox);
        off += 16;
        BinaryIo.writePointInts(destination, off, this.frame.getLocation());
        off += 8;
        BinaryIo.writeSizeInts(destination, off, this.frame.getSize());
        off += 8;
        destination[off++] = this.flagOne;
        destination[off++] = this.flagTwo;
        destination[off++] = this.flagThree;
        destination[off++] = this.flagFour;
        BinaryIo.writePointInts(destination, off, this.bounds.getLocation());
        off += 8;
        BinaryIo.writeAffine(destination, off, this.matrix);
        off += 24;
        BinaryIo.writeRgb(destination, off, this.color);
        off += 4;
        BinaryIo.writeInt(destination, off, this.opacity);
        off += 4;
        // With no image all four fields stay zero. With an image, the first holds 108, the image
        // start counted from 8 bytes before the payload (100 after read subtracts 8, right after
        // the fixed block); the second holds the pixel offset, which read takes as that range's
        // length; the trailer follows it, e.g. pixel offset 54 stores trailer offset 162, read
        // back as 154.
        int bmpOffset = 0;
        int trailerOffset = 0;
        int trailerSize = 0;
        int bmpHeaderSize = 0;
        if (this.image != null) {
            bmpOffset = this.image.getPixelOffset();
            trailerOffset = bmpOffset + 108;
            trailerSize = this.image.getTrailerSize();
            bmpHeaderSize = 108;
        }
        BinaryIo.writeInt(destination, off, bmpHeaderSize);
        off += 4;
        BinaryIo.writeInt(destination, off, bmpOffset);
        off += 4;
        BinaryIo.writeInt(destination, off, trailerOffset);
        off += 4;
        BinaryIo.writeInt(destination, off, trailerSize);
        off += 4;
        // The bounds size goes after the image fields, apart from the bounds origin written
        // earlier.
        BinaryIo.writeSizeInts(destination, off, this.bounds.getSize());
        off += 8;
        if (this.image != null) {
            off = this.image.writeTo(destination, off);
        }
        return off;
    }

    @Override
    public final int getType() {
        return 114;
    }

    @Override
    public final int getSize() {
        int size = 0;
        if (this.image != null) {
            size = this.image.getSize();
        }
        size += 100;
        return size;
    }

    @Override
    public final void draw(LayerContext context, Metafile holder, int index) throws BlockException {
        // Maps the bounding box of bounds under matrix onto frame. Example: box (10,20,50,100) and
        // frame (0,0,100,50) give scales 2 and 0.5 and translation (-20,-10), so the box corner
        // (10,20) lands on (0,0).
        if (this.transform == null) {
            Rectangle rectangle = new Rectangle(this.bounds);
            rectangle = this.matrix.createTransformedShape(rectangle).getBounds();
            double scaleX = this.frame.getWidth() / (double)rectangle.width;
            double scaleY = this.frame.getHeight() / (double)rectangle.height;
            this.transform = new AffineTransform(scaleX, 0.0, 0.0, scaleY, this.frame.x - scaleX * rectangle.x, this.frame.y - scaleY * rectangle.y);
        }
        // The element reference is set before drawing and the index is reset to -1 afterwards,
        // bracketing the drawImage call.
        context.setCurrentElement(new ElementRef(this));
        BufferedImage image = this.image.getImage();
        context.drawImage(image, this.transform);
        context.setElementIndex(-1);
    }

    @Override
    public final void read(byte[] source, int offset, int length) throws BlockException, IOException {
        int off = offset;
        this.clipBox = BinaryIo.readRectInts(source, off);
        off += 16;
        // The frame size is read from off + 8 while off only advances by 8 here; the next line
        // skips those size bytes.
        this.frame = new Rectangle(BinaryIo.readPointInts(source, off), BinaryIo.readSize(source, off + 8));
        off += 8;
        off = off + 8;
        this.flagOne = source[off++];
        this.flagTwo = source[off++];
        this.flagThree = source[off++];
        this.flagFour = source[off++];
        Point origin = BinaryIo.readPointInts(source, off);
        off += 8;
        this.matrix = BinaryIo.readAffine(source, off);
        off += 24;
        this.color = BinaryIo.readRgb(source, off);
        off += 4;
        this.opacity = BinaryIo.readInt(source, off);
        off += 4;
        // Stored starts count from 8 bytes before the payload, so 8 is subtracted to make them
        // relative to offset.
        int imageDataStart = BinaryIo.readInt(source, off) - 8;
        off += 4;
        int imageDataLength = BinaryIo.readInt(source, off);
        off += 4;
        int trailerStart = BinaryIo.readInt(source, off) - 8;
        off += 4;
        int trailerLength = BinaryIo.readInt(source, off);
        // The bounds size follows the trailer length and is read at off + 4 without advancing off,
        // since nothing else is read after it.
        ReservedMarker boundsSize = BinaryIo.readSize(source, off + 4);
        this.bounds = new Rectangle(origin, boundsSize);
        // Ranges are checked in long arithmetic so an int start plus length cannot wrap; both must
        // fit before BmpImage reads them.
        long recordEnd = (long)offset + length;
        checkRange(source, (long)offset + imageDataStart, imageDataLength, recordEnd);
        checkRange(source, (long)offset + trailerStart, trailerLength, recordEnd);
        this.image = new BmpImage();
        this.image.readFrom(source, offset + imageDataStart, imageDataLength, offset + trailerStart, trailerLength);
        boolean hasAlphaChannel = this.image.getImage().getColorModel().hasAlpha();
        // Re-wrap opaque pixel data as an ARGB image when flagFour is set
        if (!hasAlphaChannel && this.flagFour == 1) {
            BmpImage localImage = this.image;
            BufferedImage source2 = localImage.getImage();
            // Type 2 is TYPE_INT_ARGB. The casts require the decoded image to be backed by an int
            // buffer, and the raw copy makes the high byte of each source pixel its alpha.
            BufferedImage output = new BufferedImage(source2.getWidth(), source2.getHeight(), 2);
            DataBufferInt destBuffer = (DataBufferInt)output.getRaster().getDataBuffer();
            DataBufferInt srcBuffer = (DataBufferInt)source2.getRaster().getDataBuffer();
            int[] destData = destBuffer.getData();
            int[] srcData = srcBuffer.getData();
            System.arraycopy(srcData, 0, destData, 0, srcData.length);
            localImage.setImage(output);
        }
    }

    /**
     * Rejects a negative start or size, or a range ending past the smaller of the record end and
     * the array length. Example: start 100, size 50 and record end 120 give 150 > 120 and an
     * IOException, while size 0 at start 120 passes.
     */
    private static void checkRange(byte[] source, long start, int size, long recordEnd) throws IOException {
        if (size < 0 || start < 0 || start + size > Math.min(recordEnd, (long)source.length)) {
            throw new IOException("Image data lies outside the record");
        }
    }
}
