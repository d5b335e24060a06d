/*
 * Writes 3-byte pixels with the channel order reversed, from either three separate planes or
 * interleaved rows. Both paths output the third input channel first and the first one last.
 */
package image.pixel.convert;

import app.imaging.IntRect;

/**
 * Reverses RGB channel order during conversion.
 */
public class ReverseChannelOrder extends PixelConverter {
    /**
     * Reorders planar subpixels during row copies.
     */
    @Override
    protected final void interleavePlanes(IntRect window, byte[][] planes,
                                          int start, int rowOffset, int baseOffset,
                                          int rowCount, byte[] dest,
                                          int destStart, int destStride, int srcStride) {
        // The loop treats right() as exclusive, so window.x() to right() - 1 is converted in each
        // row.
        int left = window.x();
        int right = window.right();

        for (int row = 0; row < rowCount; row++) {
            // The same index reads all three planes, so they must share a layout. start moves by
            // srcStride and destStart by destStride for each row.
            int srcIndex = start + left;
            int destIndex = destStart;

            for (int x = left; x < right; x++, srcIndex++) {
                // Output order is plane 2, then plane 1, then plane 0.
                dest[destIndex++] = planes[2][srcIndex];
                dest[destIndex++] = planes[1][srcIndex];
                dest[destIndex++] = planes[0][srcIndex];
            }

            start += srcStride;
            destStart += destStride;
        }
    }

    /**
     * Swaps R and B channels in the copied rows.
     */
    @Override
    protected final void convertPixels(byte[] src, int offset, int srcX, int srcStride,
                                       int width, byte[] dest, int scan0, int dstStride) {
        // Source rows are lineSize bytes apart. The width parameter counts rows, and srcStride
        // counts 3-byte pixels per row.
        int step = this.lineSize;

        for (int row = 0; row < width; row++) {
            int source = (step * row) + offset;
            int destination = scan0 + (row * dstStride);

            for (int col = 0; col < srcStride; col++) {
                byte r = src[source++];
                byte g = src[source++];
                byte b = src[source++];

                // For example, bytes 10, 20, 30 become 30, 20, 10.
                dest[destination++] = b;
                dest[destination++] = g;
                dest[destination++] = r;
            }
        }
    }
}
