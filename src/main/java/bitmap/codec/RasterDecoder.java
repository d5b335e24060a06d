/*
 * Turns a LockRegion into the layout of a lock buffer and gives subclasses the bitmap's Java2D
 * image, raster and data buffer. The constructor copies the rectangle into mutable fields and
 * derives the row stride and the padding from the bit depth of the locked pixel format.
 * createFrame then wraps a caller's buffer in a ByteStream that reads one row of samples and skips
 * the padding, inside a RasterFrame placed at the region.
 */
package bitmap.codec;

import a.a.a.x5.b.a.paint.Bitmap2;
import app.image.stream.ByteStream;
import app.image.stream.RasterFrame;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.WritableRaster;

/**
 * Base of the lockers and unlockers that move one locked region between a bitmap and a lock
 * buffer. The buffer holds bandCount bytes a row (rows padded to 4 bytes, as BitmapLocker lays
 * them out); each row is the region's width of samples followed by skip padding bytes.
 */
public abstract class RasterDecoder {
    private final Bitmap2 image;
    private final LockRegion region;

    protected int x;
    protected int y;
    protected int width;
    protected int height;
    /** Bytes a row of the lock buffer. */
    protected int bandCount;
    /** Padding bytes after the samples of each row. */
    protected int skip;

    protected RasterDecoder(Bitmap2 image, LockRegion region) {
        this.image = image;
        this.region = region;
        this.x = region.getX();
        this.y = region.getY();
        this.width = region.getWidth();
        this.height = region.getHeight();
        int bits = bitsPerPixel(region.getPixelFormat());
        // The stride is rounded up to whole 32-bit words: a width of 5 at 24 bits gives (120 + 31)
        // / 32 = 4 words, which is 16 bytes.
        this.bandCount = ((this.width * bits + 31) / 32) * 4;
        // Padding is the stride minus the bytes the samples fill: 16 - 15 = 1 for that example,
        // and 10 pixels at 1 bit give 4 - 2 = 2.
        this.skip = this.bandCount - rowBytes(this.width, bits);
    }

    /** Bits a pixel of a GDI+ pixel format: bits 8 to 15 of its code (e.g. 137224 gives 24). */
    private static int bitsPerPixel(int pixelFormat) {
        return (pixelFormat >> 8) & 0xff;
    }

    private static int rowBytes(int width, int bits) {
        // Bytes the samples of one row fill, with a partial last byte counted whole.
        return (width * bits + 7) / 8;
    }

    public BufferedImage getImage() {
        return this.image.getBufferedImage();
    }

    public WritableRaster getRaster() {
        return getImage().getRaster();
    }

    public DataBuffer getDataBuffer() {
        return getRaster().getDataBuffer();
    }

    /** The bitmap's own GDI+ pixel format. */
    public int getImageType() {
        return this.image.getPixelFormat();
    }

    /** The region's lock mode (1 read, 2 write, 4 user buffer). */
    public int getLockX() {
        return this.region.getLockMode();
    }

    /** The pixel format the region is locked in. */
    public int getLockY() {
        return this.region.getPixelFormat();
    }

    /**
     * Applied to a lock mode, bit 0 is the read flag (1) and bit 1, tested by isBit1Set, is the
     * write flag (2).
     */
    public static boolean isBit0Set(int value) {
        return (value & 1) != 0;
    }

    public static boolean isBit1Set(int value) {
        return (value & 2) != 0;
    }

    /** An array of the raster's transfer type large enough for one pixel's data elements. */
    public static Object createSampleArray(WritableRaster raster) {
        // Passing null makes the raster allocate the array. It is filled with the data of the
        // pixel at the raster's minimum corner, not with zeros.
        return raster.getDataElements(raster.getMinX(), raster.getMinY(), null);
    }

    /** A cursor over the lock buffer's samples; subclasses with sub-byte samples override it. */
    protected ByteStream createDataSource(byte[] buffer) {
        // Uses the current width field but the skip fixed at construction, so a subclass that
        // changes width first changes the row length without changing the padding.
        return new ByteStream(rowBytes(this.width, bitsPerPixel(this.region.getPixelFormat())), this.skip, buffer);
    }

    protected RasterFrame createFrame(byte[] buffer) {
        // The frame carries the region's position and size along with the cursor, which lets
        // consumers map each sample to its pixel.
        return new RasterFrame(this.x, this.y, this.width, this.height, createDataSource(buffer));
    }
}
