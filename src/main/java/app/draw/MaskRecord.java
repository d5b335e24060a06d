/*
 * Reads and writes a record carrying two optional BmpImages, a main image and a mask, behind a
 * fixed 120-byte block of clip box, bounds, mode, origin, matrix, color, alpha, an offset point, a
 * count and two sets of four image range fields. write places the main image right after the fixed
 * block and the mask after it, filling the range fields to match. read resolves those fields
 * against a base 8 bytes before the payload, checks all of them, and builds only the images whose
 * fields are not all zero. getSize adds both image sizes to the fixed 120 bytes.
 */
package app.draw;

import font.table.BlockException;
import app.record.BinaryRecord;
import app.render.paint.BmpImage;
import codec.bytes.BinaryIo;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class MaskRecord extends BinaryRecord {
    private Rectangle bounds;
    private Rectangle clipBox;
    private int mode;
    private Point origin;
    private AffineTransform matrix;
    private Color color;
    private int alpha;
    private BmpImage image;
    /**
     * A stored point, not a byte position; inside write and read the name is also the int
     * parameter, so the field is reached through this.
     */
    private Point offset;
    /**
     * Stored and restored unchanged; nothing here interprets it.
     */
    private int count;
    private BmpImage maskImage;

    @Override
    public final int write(byte[] destination, int offset) {
        int off = offset;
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
        // All range fields of an absent image stay zero, which read takes as that image missing.
        int imgHeaderOffset = 0;
        int imgHeaderSize = 0;
        int imgBitsOffset = 0;
        int imgBitsSize = 0;
        int maskHeaderOffset = 0;
        int maskHeaderSize = 0;
        int maskBitsOffset = 0;
        int maskBitsSize = 0;
        // Offsets count from 8 bytes before the payload, so 128 is the first byte after the
        // 120-byte fixed block; the header range is the pixel offset long and the bits follow
        // directly.
        if (this.image != null) {
            imgHeaderSize = this.image.getPixelOffset();
            imgBitsOffset = imgHeaderSize + 128;
            imgBitsSize = this.image.getTrailerSize();
            imgHeaderOffset = 128;
        }
        // The mask goes right after the main image's header and bits; with no main image both
        // terms are zero and it starts at 128. Example: pixel offset 40 and trailer 200 put the
        // main header at 128, its bits at 168 and the mask header at 368.
        if (this.maskImage != null) {
            maskHeaderOffset = imgHeaderSize + 128 + imgBitsSize;
            maskHeaderSize = this.maskImage.getPixelOffset();
            maskBitsOffset = maskHeaderOffset + maskHeaderSize;
            maskBitsSize = this.maskImage.getTrailerSize();
        }
        // Each off += 4 inside a call moves past the previous field before writing, so these
        // fields land at payload positions 76 through 116; the point is 8 bytes wide, hence off +=
        // 8 before count.
        BinaryIo.writeInt(destination, off, imgHeaderOffset);
        BinaryIo.writeInt(destination, off += 4, imgHeaderSize);
        BinaryIo.writeInt(destination, off += 4, imgBitsOffset);
        BinaryIo.writeInt(destination, off += 4, imgBitsSize);
        BinaryIo.writePointInts(destination, off += 4, this.offset);
        BinaryIo.writeInt(destination, off += 8, this.count);
        BinaryIo.writeInt(destination, off += 4, maskHeaderOffset);
        BinaryIo.writeInt(destination, off += 4, maskHeaderSize);
        BinaryIo.writeInt(destination, off += 4, maskBitsOffset);
        BinaryIo.writeInt(destination, off += 4, maskBitsSize);
        // Moves past the last mask field to position 120, where the image bytes begin.
        off += 4;
        if (this.image != null) {
            off = this.image.writeTo(destination, off);
        }
        if (this.maskImage != null) {
            off = this.maskImage.writeTo(destination, off);
        }
        return off;
    }

    @Override
    public final int getType() {
        return 78;
    }

    @Override
    public final int getSize() {
        int size = 0;
        if (this.image != null) {
            size = this.image.getSize();
        }
        size += 120;
        if (this.maskImage != null) {
            size += this.maskImage.getSize();
        }
        return size;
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
        // The bounds size is read at off before off moves; the += 8 in the mode read then skips
        // it.
        this.bounds = new Rectangle(origin, BinaryIo.readSize(source, off));
        this.mode = BinaryIo.readInt(source, off += 8);
        this.origin = BinaryIo.readPointInts(source, off += 4);
        this.matrix = BinaryIo.readAffine(source, off += 8);
        this.color = BinaryIo.readRgb(source, off += 24);
        this.alpha = BinaryIo.readInt(source, off += 4);
        int imgOffset = BinaryIo.readInt(source, off += 4);
        int imgSize = BinaryIo.readInt(source, off += 4);
        int imgTrailer = BinaryIo.readInt(source, off += 4);
        int imgTrailerSize = BinaryIo.readInt(source, off += 4);
        this.offset = BinaryIo.readPointInts(source, off += 4);
        this.count = BinaryIo.readInt(source, off += 8);
        int maskImgOffset = BinaryIo.readInt(source, off += 4);
        int maskImgSize = BinaryIo.readInt(source, off += 4);
        int maskImgTrailer = BinaryIo.readInt(source, off += 4);
        int maskImgTrailerSize = BinaryIo.readInt(source, off += 4);
        // All four ranges are checked before either image is built, so one bad mask range rejects
        // the record even when the main image's range is valid; an all-zero range is checked as an
        // empty range at imageBase.
        long recordEnd = (long)offset + length;
        checkRange(source, (long)imageBase + imgOffset, imgSize, recordEnd);
        checkRange(source, (long)imageBase + imgTrailer, imgTrailerSize, recordEnd);
        checkRange(source, (long)imageBase + maskImgOffset, maskImgSize, recordEnd);
        checkRange(source, (long)imageBase + maskImgTrailer, maskImgTrailerSize, recordEnd);
        // An image whose stored offsets and sizes are all zero is absent and is left null.
        this.image = null;
        // Any single non-zero field is enough to treat the image as present.
        if (imgOffset != 0 || imgSize != 0 || imgTrailer != 0 || imgTrailerSize != 0) {
            this.image = new BmpImage();
            this.image.readFrom(source, imageBase + imgOffset, imgSize, imageBase + imgTrailer, imgTrailerSize);
        }
        this.maskImage = null;
        if (maskImgOffset != 0 || maskImgSize != 0 || maskImgTrailer != 0 || maskImgTrailerSize != 0) {
            this.maskImage = new BmpImage();
            this.maskImage.readFrom(source, imageBase + maskImgOffset, maskImgSize, imageBase + maskImgTrailer, maskImgTrailerSize);
        }
    }

    /**
     * Same rule as the other checks: long arithmetic, non-negative start and size, and an end no
     * further than both the record end and the array.
     */
    private static void checkRange(byte[] source, long start, int size, long recordEnd) throws IOException {
        if (size < 0 || start < 0 || start + size > Math.min(recordEnd, (long)source.length)) {
            throw new IOException("Image data lies outside the record");
        }
    }
}
