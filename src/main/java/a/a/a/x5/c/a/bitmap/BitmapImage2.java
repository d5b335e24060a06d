/*
 * Wraps an Android Bitmap so that images can be decoded from a seekable stream, have their pixels
 * read or written, and be saved as JPEG, PNG or BMP. Each instance holds its pixels in one of two
 * forms: the live `bitmap` field, or PNG bytes in `memoryStream` with `inMemory` set, which
 * compressToMemory produces when `BitmapUtil.isEnabled()` is true. Pixel and save operations call
 * moveToStream first and compressIfEnabled last. lock() and unlock() bracket a save so the bitmap
 * is not compressed away halfway through. While `memoryStream` is set, the width and height
 * getters read the size from the PNG header.
 */
package a.a.a.x5.c.a.bitmap;

import app.convert.Disposable;
import app.core.lib.compat.dotnet.system.InsufficientMemoryException;
import app.convert.NotImplementedException;
import app.convert.NotSupportedException;
import app.imaging.bitmask.ImageFormat;
import app.io4.MemoryStream;
import app.io4.SeekableStream;
import app.lib.core.platform.memory.MemoryInfo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class BitmapImage2 implements Disposable {
    /**
     * Only read back through getThreshold.
     */
    int memoryThreshold = 137224;

    /**
     * Holds the PNG bytes written by compressToMemory; it is non-null only in that compressed
     * form.
     */
    private MemoryStream memoryStream = null;
    protected Bitmap bitmap;
    private boolean inMemory = false;
    /**
     * While true, compressToMemory returns at once, so the bitmap field stays set across a
     * multi-step save.
     */
    private boolean locked = false;

    /**
     * When non-null, a JPEG save first paints this colour, fully opaque, under the image.
     */
    protected ArgbColor background;



    /**
     * Builds two nested directories under external storage, ignoring whether mkdir succeeds, then
     * lets File.createTempFile pick a unique name. That call rejects a prefix shorter than three
     * characters and uses ".tmp" when the suffix is null.
     */
    public static File createTempCacheFile(String prefix, String sufix) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");

        if (!dir.exists()) {
            dir.mkdir();
        }

        File dir2 = new File(dir.getAbsolutePath() + "/Aspose/");
        if (!dir2.exists()) {
            dir2.mkdir();
        }

        return File.createTempFile(prefix, sufix, dir2);
    }


    /**
     * Reads only the image bounds first, so the memory check runs before any pixel buffer is
     * allocated. Any failure, including the memory check, reaches the caller as a RuntimeException
     * carrying only the message.
     */
    public static BitmapImage2 fromStream(SeekableStream stream) {
        try {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();

                ImageSize size = readImageSize(stream);

                long maxSize = MemoryInfo.getAvailable();

                // Budgets two bytes per pixel, so a 1000x800 image needs 1,600,000 bytes.
                long needmem = size.getWidth() * size.getHeight() << 1;

                if (maxSize < needmem) {
                    throw new InsufficientMemoryException(
                            "There are " + (size.getWidth() * size.getHeight() << 1) + "bytes, for create bitmap with size: "
                                    + size.getWidth() + "x" + size.getHeight() + ". "
                                    + "Free memory (on device): " + maxSize
                                    + " bytes, max memory for this application: " + MemoryInfo.getMaxMemory() + " bytes.");
                }

                // Falls back to RGB_565, two bytes per pixel, when four bytes per pixel would not
                // fit.
                boolean fits = BitmapUtil.fitsInMemory(size.getWidth(), size.getHeight(), 4);

                if (!fits) {
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                }

                opts.inMutable = true;

                // The bounds pass has already consumed header bytes, so the stream must be rewound
                // before the full decode.
                stream.seek(0, 0);
                InputStream i = stream.asInputStream();

                Bitmap bmp = BitmapFactory.decodeStream(i, null, opts);

                return new BitmapImage2(bmp);
            } catch (Throwable e) {
                throw e;
            }

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * With inJustDecodeBounds set, BitmapFactory allocates no pixels and only fills outWidth and
     * outHeight, which are -1 if the data cannot be decoded. The stream is left wherever the
     * decoder stopped.
     */
    public static ImageSize readImageSize(SeekableStream stream) {
        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inJustDecodeBounds = true;
        stream.seek(0, 0);

        BitmapFactory.decodeStream(stream.asInputStream(), null, opts);

        return new ImageSize(opts.outWidth, opts.outHeight);
    }

    /**
     * Returns bits 8 to 15 of the pixel; for 0xFF12AB34 this gives 0xAB, which is 171.
     */
    public static int getGreen(int pixelColor) {
        if ((0xff00 & pixelColor) > 0)
            return (pixelColor >> 8) & 0xff;

        return 0;
    }

    /**
     * Requests a collection before any buffer is allocated; all the work is skipped unless the
     * image is in compressed form.
     */
    private void moveToStream() {
        Runtime.getRuntime().gc();

        if (inMemory) {
            Objects.requireNonNull(memoryStream, "MemoryStream does not be null");

            byte[] buffer = new byte[(int) memoryStream.length()];
            memoryStream.seek(0, 0);
            memoryStream.read(buffer, 0, buffer.length);

            memoryStream = null;
            inMemory = false;

            // Restoring a bitmap from its compressed copy is not supported
            throw new NotImplementedException("createBitmap");
        }
    }

    /**
     * Copies the whole compressed buffer on every call and decodes only its header. A null result
     * tells getSize that no compressed copy exists.
     */
    private BitmapFactory.Options readOptions() {
        if (memoryStream != null) {
            byte[] buffer = new byte[(int) memoryStream.length()];
            memoryStream.seek(0, 0);
            memoryStream.read(buffer, 0, buffer.length);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
            return options;
        }

        return null;
    }

    public void unlock() {
        locked = false;
        compressIfEnabled();
    }

    /**
     * Checking `memoryStream` first lets a compressed image report its height without touching the
     * bitmap.
     */
    public int getHeight() {
        if (memoryStream != null) {
            BitmapFactory.Options opt = readOptions();
            return opt.outHeight;
        }

        Bitmap bitmap = getBitmap();
        return bitmap.getHeight();
    }

    @Override
    public void dispose() {
        bitmap = null;
        memoryStream = null;
        Runtime.getRuntime().gc();
    }

    public int getThreshold() {
        return memoryThreshold;
    }

    /**
     * The copied region must lie inside the bitmap; afterwards the image may be compressed again.
     */
    public void readPixels(int[] pixels, int i, int sourceImageStride, int x, int y, int widthPixels, int heightPixels) {

        moveToStream();
        bitmap.getPixels(pixels, i, sourceImageStride, x, y, widthPixels, heightPixels);
        compressIfEnabled();
    }

    /**
     * Uses the PNG header when one exists, otherwise the live bitmap's size.
     */
    public ImageSize getSize() {
        BitmapFactory.Options options = readOptions();

        int width;
        int height;

        if (options != null) {
            width = options.outWidth;
            height = options.outHeight;
        } else {
            width = getWidth();
            height = getHeight();
        }

        return new ImageSize(width, height);
    }

    public int getWidth() {
        if (memoryStream != null) {
            BitmapFactory.Options options = readOptions();
            return options.outWidth;
        }

        Bitmap bitmap = getBitmap();
        return bitmap.getWidth();
    }

    public boolean hasAlpha() {
        return getBitmap().hasAlpha();
    }

    protected final void compressIfEnabled() {
        if (bitmap != null) {
            if (BitmapUtil.isEnabled()) {
                compressToMemory();
            }
        }
    }

    /**
     * Writes the pixels losslessly as PNG, where the quality argument has no effect. Nulling the
     * field here is what leaves the compressed form as the only copy held by this object.
     */
    protected final void compressToMemory() {
        if (bitmap == null || locked) return;

        memoryStream = new MemoryStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, memoryStream.getOutputStream());
        bitmap = null;

        inMemory = true;
        Runtime.getRuntime().gc();
    }

    /**
     * Every branch writes at the stream's current position, and the stream is rewound at the end
     * so the caller can read the result from the start.
     */
    public void saveTo(SeekableStream stream, ImageFormat format) {
        if (format.equals(ImageFormat.getJpeg())) {
            ImageSize size = getSize();
            lock();

            Bitmap bitmap;

            if (background != null) {
                // Builds an opaque canvas the size of this image and paints the background under
                // this image's pixels, because JPEG cannot store alpha.
                BitmapImage2 image = new BitmapImage(size.getWidth(), size.getHeight());
                CanvasPainter canvasPainter = CanvasPainter.of(image);
                canvasPainter.fill(ArgbColor.fromRgb(background.getRed() & 255, background.getGreen() & 255, background.getBlue() & 255));
                canvasPainter.drawBitmap(this, 0, 0);
                bitmap = image.bitmap;
            } else {
                bitmap = this.bitmap;

            }

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream.getOutputStream());
            unlock();
        } else if (format.equals(ImageFormat.getPng()) || format.equals(ImageFormat.getMemoryBmp())) {
            lock();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream.getOutputStream());
            unlock();
        } else if (format.equals(ImageFormat.getBmp())) {
            BitmapWriter writer = null;
            try {
                writer = new BitmapWriter(getBitmap());
                writer.writeTo(stream.getOutputStream());
            } catch (IOException e) {
                throw new RuntimeException(e.getMessage());
            }
        } else {
            throw new NotSupportedException("Not supported image format: " + format);
        }

        // Rewinds so the written image can be read back at once.
        stream.seek(0, 0);
    }


    BitmapImage2() {
    }

    /**
     * Passing the bitmap through setBitmap may compress it immediately.
     */
    BitmapImage2(Bitmap bmp) {
        setBitmap(bmp);
    }

    /**
     * Always writes PNG, whatever extension the path has. The file is closed even when compress
     * throws, and any failure is rethrown as a RuntimeException.
     */
    public void saveToFile(String s) {
        try {
            FileOutputStream fo = new FileOutputStream(s);

            try {
                getBitmap().compress(Bitmap.CompressFormat.PNG, 100, fo);

            } finally {
                fo.close();
            }

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        Runtime.getRuntime().gc();
    }

    protected final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        compressIfEnabled();
    }

    public void setPixels(int[] pixels, int i, int sourceImageStride, int x, int y, int widthPixels, int heightPixels) {
        moveToStream();
        bitmap.setPixels(pixels, i, sourceImageStride, x, y, widthPixels, heightPixels);

        compressIfEnabled();
    }

    /**
     * The flag is set before moveToStream, so compressIfEnabled calls made before unlock() leave
     * the bitmap in place.
     */
    public void lock() {
        locked = true;
        moveToStream();
    }

    /**
     * The reference is taken before compressIfEnabled can null the field. Compression does not
     * recycle the bitmap, so the caller's copy stays usable.
     */
    public Bitmap getBitmap() {
        moveToStream();
        Bitmap result = bitmap;
        compressIfEnabled();
        return result;
    }
}
