/*
 * Turns a bitmap into PNG file bytes. The bitmap saves itself into a growable in-memory stream,
 * and the stream is then read back from the start into an array of exactly its length.
 */
package image.codec;

import a.a.a.x5.b.a.paint.Bitmap2;
import app.imaging.bitmask.ImageFormat;
import app.io.memory.GrowableMemoryStream;

/**
 * Codes a bitmap as an image file (PNG), for embedding where encoded image data is wanted.
 */
public class BitmapEncoder {
    public BitmapEncoder() {
    }

    /** The PNG file bytes of the bitmap. */
    public byte[] encode(Bitmap2 bitmap) {
        GrowableMemoryStream stream = new GrowableMemoryStream();
        bitmap.save(stream, ImageFormat.png());
        // The length is cast to int, so the encoded data must fit in an array.
        int length = (int) stream.getLength();
        byte[] bytes = new byte[length];
        stream.setPosition(0L);
        int done = 0;
        // Reads until the array is full; a zero or negative read stops early and leaves the
        // remaining bytes zero.
        while (done < length) {
            int n = stream.read(bytes, done, length - done);
            if (n <= 0) {
                break;
            }
            done += n;
        }
        return bytes;
    }
}
