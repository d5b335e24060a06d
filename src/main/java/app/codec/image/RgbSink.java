/*
 * Turns 3-byte pixel data into opaque packed ints and hands them to a row writer with the same
 * rectangle, offset and extent. The variant that takes a content state is not supported.
 */
package app.codec.image;

import app.convert.ArgumentException;
import app.convert.NotSupportedException;
import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;

public class RgbSink implements ByteRectVisitor {

    private final RowWriter target;

    public RgbSink(RowWriter target) {
        this.target = target;
    }

    @Override
    public void visitBytes(
            IntRect destRect,
            byte[] data,
            IntPoint offset,
            IntPoint extent
    ) {
        // The length must be a multiple of 3, since each pixel is read as one triple.
        if ((data.length % 3) != 0) {
            throw new ArgumentException("Data must contain 3 bytes for each pixel.");
        }

        int[] noneTransparentArea = new int[data.length / 3];

        // Pack each 3-byte triple into an opaque ARGB pixel; the byte at i + 2 becomes the top color byte.
        for (int i = 0, j = 0; i < data.length; i += 3, j++) {
            // Example: bytes 10, 20, 30 become 0xFF1E140A.
            noneTransparentArea[j] = (255 << 24) |
                    ((data[i + 2] & 0xFF) << 16) |
                    ((data[i + 1] & 0xFF) << 8) |
                    (data[i] & 0xFF);
        }

        this.target.writeRows(
                destRect,
                noneTransparentArea,
                offset,
                extent
        );
    }

    @Override
    public void visitBytesWith(
            IntRect destRect,
            byte[] data,
            IntPoint offset,
            IntPoint extent,
            ContentState contents
    ) {
        throw new NotSupportedException();
    }


}
