package image.pixel.convert;

import app.imaging.IntRect;

/**
 * Expands one-byte grey pixels into three identical output bytes. interleavePlanes reads the first
 * plane inside a rectangle, and convertPixels reads a single packed array.
 */
public class ReplicateGray3 extends PixelConverter {
    @Override
    protected final void interleavePlanes(IntRect rect, byte[][] sourcePlanes, int srcOffset, int planeCount, int dstOffset, int bytes, byte[] target, int destIndex, int destStride, int rowStride) {
        int startX = rect.x();
        int endX = rect.right();
        byte[] grayPlane = sourcePlanes[0];

        // The bytes argument counts rows.
        for (int y = 0; y < bytes; y++) {
            byte v;

            // Each row starts writing at destIndex, which moves down by destStride after the row.
            int targetIndex = destIndex;

            for (int x = startX; x < endX; x++) {
                // x is an absolute column from rect.x() to rect.right(), so srcOffset is the start
                // of the row, not of the rectangle.
                v = grayPlane[srcOffset + x];
                target[targetIndex++] = v;
                target[targetIndex++] = v;
                target[targetIndex++] = v;
            }

            // Moves both positions to the next row. The source moves by rowStride, and output rows
            // may be padded because destStride can exceed three times the width.
            srcOffset += rowStride;
            destIndex += destStride;
        }
    }

    @Override
    protected final void convertPixels(byte[] src, int srcX, int srcY, int width, int height, byte[] dest, int destX, int destY) {
        for (int row = 0; row < height; row++) {
            int offset = row * lineSize + srcX;
            int destOffset = row * destY + destX;

            for (int col = 0; col < width; col++) {
                // offset is not advanced, so col selects the byte in the row.
                byte value = src[col + offset];
                dest[destOffset++] = value;
                dest[destOffset++] = value;
                dest[destOffset++] = value;
            }
        }
    }
}
