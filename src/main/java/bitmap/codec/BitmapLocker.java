/*
 * Gives callers a byte buffer holding one rectangle of an image in a chosen pixel layout, and
 * copies their edits back into the image when they are done. lock validates the rectangle, sizes a
 * padded buffer from the format's bits per pixel, fills it through read unless the access mode is
 * write-only, and records the buffer, rectangle and access mode. unlock uses those saved values to
 * run write when access value 2 is set, then clears the lock, so lock and unlock must alternate.
 * Indexed formats go through raster palette indices; the rest go through encode and decode of
 * packed ARGB values.
 */
package bitmap.codec;

import a.a.a.x5.b.a.paint.Bitmap2;
import app.convert.ArgumentException;
import app.convert.InvalidStateException;
import a.a.a.x5.b.a.paint.IntRect;
import app.pdf.graphics.ColorInfo;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;

/**
 * Locks one region of a bitmap at a time (LockBits/UnlockBits): lock copies the region's pixels
 * into a new buffer laid out in the requested GDI+ pixel format (rows padded to 4 bytes, bytes in
 * little-endian order: blue, green, red, alpha); unlock writes the buffer back when the lock mode
 * includes writing (bit 2) and frees the region.
 * Formats: 1, 4 and 8 bpp indexed (on images with a palette), 16 bpp RGB555, RGB565, ARGB1555 and
 * grey, 24 bpp RGB, 32 bpp RGB, ARGB and PARGB.
 */
public final class BitmapLocker {
    /**
     * Pixel format codes accepted by lock; bitsPerPixel, encode and decode switch on these values.
     */
    private static final int FORMAT_1BPP_INDEXED = 196865;
    private static final int FORMAT_4BPP_INDEXED = 197634;
    private static final int FORMAT_8BPP_INDEXED = 198659;
    private static final int FORMAT_16BPP_GRAY = 1052676;
    private static final int FORMAT_16BPP_RGB555 = 135173;
    private static final int FORMAT_16BPP_RGB565 = 135174;
    private static final int FORMAT_16BPP_ARGB1555 = 397319;
    private static final int FORMAT_24BPP_RGB = 137224;
    private static final int FORMAT_32BPP_RGB = 139273;
    private static final int FORMAT_32BPP_ARGB = 2498570;
    private static final int FORMAT_32BPP_PARGB = 925707;

    private final Bitmap2 owner;
    /**
     * Non-null exactly while a lock is held; isLocked, lock and unlock all use it as the lock
     * flag.
     */
    private ColorInfo locked;
    /**
     * Position and size of the locked region, kept so that unlock writes back to the same place.
     */
    private IntRect lockedArea;
    /**
     * Access bits of the current lock: value 1 asks for the pixels to be read into the buffer,
     * value 2 for the buffer to be written back on unlock.
     */
    private int lockedAccess;

    public BitmapLocker(Bitmap2 owner) {
        this.owner = owner;
    }

    public boolean isLocked() {
        return this.locked != null;
    }

    /**
     * A second lock while one is held throws when throwExceptions is set and gives null otherwise.
     */
    public ColorInfo lock(IntRect area, int access, int pixelFormat, boolean throwExceptions) {
        if (this.locked != null) {
            if (throwExceptions) {
                throw new InvalidStateException("Bitmap region is already locked");
            }
            return null;
        }
        BufferedImage image = this.owner.getBufferedImage();
        int x0 = area.getX();
        int y0 = area.getY();
        int width = area.getWidth();
        int height = area.getHeight();
        // The whole rectangle must be non-empty and lie inside the image; e.g. x 90 with width 20
        // on a 100-pixel-wide image is rejected. This check runs before the format check.
        if (x0 < 0 || y0 < 0 || width <= 0 || height <= 0 || x0 + width > image.getWidth() || y0 + height > image.getHeight()) {
            throw new ArgumentException("Parameter is not valid.", "rect");
        }
        // bitsPerPixel throws on an unknown format before any lock state changes.
        int bits = bitsPerPixel(pixelFormat);
        // Rows round up to a multiple of 4 bytes: 10 pixels at 24 bpp are 240 bits, giving
        // (271/32)*4 = 32 bytes, and 3 pixels at 1 bpp give 4.
        int stride = ((width * bits + 31) / 32) * 4;
        byte[] buffer = new byte[stride * height];
        // Access 0 is treated like reading; a write-only lock hands out a zeroed buffer.
        if ((access & 1) != 0 || access == 0) {
            read(image, x0, y0, width, height, pixelFormat, stride, buffer);
        }
        ColorInfo info = new ColorInfo(width, height, pixelFormat, stride, 0, buffer);
        // State is set only after all checks and the read succeed, so a failed lock leaves the
        // locker unlocked.
        this.locked = info;
        this.lockedArea = new IntRect(x0, y0, width, height);
        this.lockedAccess = access;
        return info;
    }

    public void unlock(ColorInfo cookie) {
        // Calling unlock with no lock held returns at once.
        if (this.locked == null) {
            return;
        }
        ColorInfo info = this.locked;
        try {
            if ((this.lockedAccess & 2) != 0) {
                // Takes the pixel bytes from the ColorInfo created by lock, together with its
                // width, height, format and stride.
                byte[] buffer = (byte[]) info.getData().getValue().getData();
                write(this.owner.getBufferedImage(), this.lockedArea.getX(), this.lockedArea.getY(), info.getWidth(),
                    info.getHeight(), info.getPixelFormat(), info.getStride(), buffer);
            }
        } finally {
            // Cleared in finally so the locker is free again even if writing back throws.
            this.locked = null;
            this.lockedArea = null;
        }
    }

    /**
     * Unknown codes throw, so every path that sizes or walks a buffer rejects them.
     */
    private static int bitsPerPixel(int pixelFormat) {
        switch (pixelFormat) {
            case FORMAT_1BPP_INDEXED:
                return 1;
            case FORMAT_4BPP_INDEXED:
                return 4;
            case FORMAT_8BPP_INDEXED:
                return 8;
            case FORMAT_16BPP_GRAY:
            case FORMAT_16BPP_RGB555:
            case FORMAT_16BPP_RGB565:
            case FORMAT_16BPP_ARGB1555:
                return 16;
            case FORMAT_24BPP_RGB:
                return 24;
            case FORMAT_32BPP_RGB:
            case FORMAT_32BPP_ARGB:
            case FORMAT_32BPP_PARGB:
                return 32;
            default:
                throw new ArgumentException("Parameter 'format' is not valid");
        }
    }

    private static boolean isIndexed(int pixelFormat) {
        return pixelFormat == FORMAT_1BPP_INDEXED || pixelFormat == FORMAT_4BPP_INDEXED || pixelFormat == FORMAT_8BPP_INDEXED;
    }

    private static void read(BufferedImage image, int x0, int y0, int width, int height, int format, int stride, byte[] buffer) {
        // Indexed formats need a palette image and pack raw raster indices; the other formats
        // convert each row through getRGB and encode.
        if (isIndexed(format)) {
            if (!(image.getColorModel() instanceof IndexColorModel)) {
                throw new ArgumentException("Parameter 'format' is not valid");
            }
            int bits = bitsPerPixel(format);
            WritableRaster raster = image.getRaster();
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Each index is masked to the format's width, then ORed into its slot from the
                    // high bits down, which works because the buffer starts zeroed; at 4 bpp,
                    // pixel 3 lands in byte 1 with shift 0.
                    int index = raster.getSample(x0 + x, y0 + y, 0) & ((1 << bits) - 1);
                    int bit = x * bits;
                    int pos = y * stride + (bit >> 3);
                    int shift = 8 - bits - (bit & 7);
                    buffer[pos] = (byte) (buffer[pos] | (index << shift));
                }
            }
            return;
        }
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            image.getRGB(x0, y0 + y, width, 1, row, 0, width);
            // Each row starts at y * stride, so the padding bytes at row ends stay zero.
            int pos = y * stride;
            for (int x = 0; x < width; x++) {
                pos = encode(row[x], format, buffer, pos);
            }
        }
    }

    private static void write(BufferedImage image, int x0, int y0, int width, int height, int format, int stride, byte[] buffer) {
        // Mirrors read: indices are unpacked from the same bit positions, and other formats decode
        // to ARGB and go back through setRGB one row at a time.
        if (isIndexed(format)) {
            int bits = bitsPerPixel(format);
            WritableRaster raster = image.getRaster();
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int bit = x * bits;
                    int pos = y * stride + (bit >> 3);
                    int shift = 8 - bits - (bit & 7);
                    int index = ((buffer[pos] & 0xFF) >> shift) & ((1 << bits) - 1);
                    raster.setSample(x0 + x, y0 + y, 0, index);
                }
            }
            return;
        }
        int[] row = new int[width];
        // A one-element array lets decode return a pixel while also advancing the shared position.
        int[] pos = new int[1];
        for (int y = 0; y < height; y++) {
            pos[0] = y * stride;
            for (int x = 0; x < width; x++) {
                row[x] = decode(format, buffer, pos);
            }
            image.setRGB(x0, y0 + y, width, 1, row, 0, width);
        }
    }

    private static int encode(int argb, int format, byte[] b, int pos) {
        int a = (argb >>> 24) & 0xFF;
        int r = (argb >>> 16) & 0xFF;
        int g = (argb >>> 8) & 0xFF;
        int bl = argb & 0xFF;
        int v;
        switch (format) {
            case FORMAT_16BPP_GRAY:
                // Weighted luma scaled to 16 bits, so white gives 65535; alpha is dropped.
                v = (int) Math.round((0.299 * r + 0.587 * g + 0.114 * bl) * 65535.0 / 255.0);
                b[pos] = (byte) v;
                b[pos + 1] = (byte) (v >> 8);
                return pos + 2;
            case FORMAT_16BPP_RGB555:
                // Keeps the top 5 bits of each channel; e.g. r 255, g 128, b 0 gives 0x7E00, with
                // bit 15 left at 0.
                v = ((r >> 3) << 10) | ((g >> 3) << 5) | (bl >> 3);
                b[pos] = (byte) v;
                b[pos + 1] = (byte) (v >> 8);
                return pos + 2;
            case FORMAT_16BPP_RGB565:
                // Green keeps 6 bits here.
                v = ((r >> 3) << 11) | ((g >> 2) << 5) | (bl >> 3);
                b[pos] = (byte) v;
                b[pos + 1] = (byte) (v >> 8);
                return pos + 2;
            case FORMAT_16BPP_ARGB1555:
                // Alpha shrinks to one bit, set for values from 128 up.
                v = (a >= 128 ? 0x8000 : 0) | ((r >> 3) << 10) | ((g >> 3) << 5) | (bl >> 3);
                b[pos] = (byte) v;
                b[pos + 1] = (byte) (v >> 8);
                return pos + 2;
            case FORMAT_24BPP_RGB:
                b[pos] = (byte) bl;
                b[pos + 1] = (byte) g;
                b[pos + 2] = (byte) r;
                return pos + 3;
            case FORMAT_32BPP_RGB:
                b[pos] = (byte) bl;
                b[pos + 1] = (byte) g;
                b[pos + 2] = (byte) r;
                // The fourth byte is always 0xFF, so the source alpha is lost.
                b[pos + 3] = (byte) 0xFF;
                return pos + 4;
            case FORMAT_32BPP_PARGB:
                // Channels are premultiplied with integer division: r 200 at alpha 128 stores 100.
                b[pos] = (byte) (bl * a / 255);
                b[pos + 1] = (byte) (g * a / 255);
                b[pos + 2] = (byte) (r * a / 255);
                b[pos + 3] = (byte) a;
                return pos + 4;
            default:
                // The only accepted format left here is 32 bpp ARGB, stored as straight blue,
                // green, red, alpha.
                b[pos] = (byte) bl;
                b[pos + 1] = (byte) g;
                b[pos + 2] = (byte) r;
                b[pos + 3] = (byte) a;
                return pos + 4;
        }
    }

    private static int decode(int format, byte[] b, int[] at) {
        int pos = at[0];
        // Pixels stay opaque unless the format carries alpha.
        int a = 0xFF;
        int r;
        int g;
        int bl;
        int v;
        switch (format) {
            case FORMAT_16BPP_GRAY:
                v = (b[pos] & 0xFF) | ((b[pos + 1] & 0xFF) << 8);
                // Scales 16-bit grey back to 0..255; 65535 gives 255.
                r = g = bl = v * 255 / 65535;
                at[0] = pos + 2;
                break;
            case FORMAT_16BPP_RGB555:
            case FORMAT_16BPP_ARGB1555:
                v = (b[pos] & 0xFF) | ((b[pos + 1] & 0xFF) << 8);
                if (format == FORMAT_16BPP_ARGB1555) {
                    a = (v & 0x8000) != 0 ? 0xFF : 0;
                }
                // Expands 5-bit values so that 0 maps to 0 and 31 to 255; e.g. 16 gives 131.
                r = ((v >> 10) & 0x1F) * 255 / 31;
                g = ((v >> 5) & 0x1F) * 255 / 31;
                bl = (v & 0x1F) * 255 / 31;
                at[0] = pos + 2;
                break;
            case FORMAT_16BPP_RGB565:
                v = (b[pos] & 0xFF) | ((b[pos + 1] & 0xFF) << 8);
                r = ((v >> 11) & 0x1F) * 255 / 31;
                g = ((v >> 5) & 0x3F) * 255 / 63;
                bl = (v & 0x1F) * 255 / 31;
                at[0] = pos + 2;
                break;
            case FORMAT_24BPP_RGB:
                bl = b[pos] & 0xFF;
                g = b[pos + 1] & 0xFF;
                r = b[pos + 2] & 0xFF;
                at[0] = pos + 3;
                break;
            case FORMAT_32BPP_RGB:
                bl = b[pos] & 0xFF;
                g = b[pos + 1] & 0xFF;
                r = b[pos + 2] & 0xFF;
                at[0] = pos + 4;
                break;
            case FORMAT_32BPP_PARGB:
                a = b[pos + 3] & 0xFF;
                // Zero alpha yields black, which also avoids dividing by zero below.
                if (a == 0) {
                    r = g = bl = 0;
                } else {
                    // Un-premultiplies, clamped to 255 because stored channels may exceed alpha;
                    // the stored 100 at alpha 128 comes back as 199.
                    bl = Math.min(255, (b[pos] & 0xFF) * 255 / a);
                    g = Math.min(255, (b[pos + 1] & 0xFF) * 255 / a);
                    r = Math.min(255, (b[pos + 2] & 0xFF) * 255 / a);
                }
                at[0] = pos + 4;
                break;
            default:
                bl = b[pos] & 0xFF;
                g = b[pos + 1] & 0xFF;
                r = b[pos + 2] & 0xFF;
                a = b[pos + 3] & 0xFF;
                at[0] = pos + 4;
                break;
        }
        // Packs the channels into the ARGB int that setRGB expects.
        return (a << 24) | (r << 16) | (g << 8) | bl;
    }
}
