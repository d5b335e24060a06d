/*
 * Turns three-channel pixels into four-byte pixels through the lookup tables and the offset held
 * by colorTables and the crToRed, cbToGreen, crToGreen and cbToBlue arrays. The first channel
 * picks a base index, and the second and third add per-channel offsets. Both methods write blue,
 * green, red, then 0xFF. interleavePlanes reads three separate planes inside a rectangle, while
 * convertPixels reads one array of three-byte pixels.
 */
package image.pixel.convert;

import app.imaging.IntRect;

public class CmykLutEncoder extends YuvTableBase {
    @Override
    protected final void interleavePlanes(IntRect rect, byte[][] sourcePlanes, int srcOffset, int planeCount, int dstOffset, int bytes, byte[] target, int destIndex, int destStride, int rowStride) {
        // This many source positions per row lie outside the rectangle and are skipped after each
        // row; for example, rowStride 100 and width 80 skip 20.
        int padding = rowStride - rect.width();
        // row indexes all three planes at once, starting at the rectangle's left edge on the first
        // row.
        int row = srcOffset + rect.x();
        int y2c = colorTables.getOffset();
        byte[] cmyk2c = colorTables.getTable();
        byte[] planeC = sourcePlanes[0];
        byte[] planeM = sourcePlanes[1];
        byte[] planeY = sourcePlanes[2];
        int startX = rect.x();
        int endX = rect.right();
        int out = destIndex;

        // out starts at destIndex, and each row starts destStride bytes after the previous one.
        for (int y = 0; y < bytes; y++) {
            out = destIndex + y * destStride;
            for (int x = startX; x < endX; x++) {
                int c = planeC[row] & 0xFF;
                int m = planeM[row] & 0xFF;
                int yk = planeY[row] & 0xFF;

                // The first channel sets the base index shared by all three lookups.
                int baseRed = y2c + c;

                byte red = cmyk2c[baseRed + crToRed[yk]];
                // Because + binds tighter than >>, the two green offsets are summed before the
                // 16-bit shift.
                byte green = cmyk2c[baseRed + (cbToGreen[m] + crToGreen[yk] >> 16)];
                byte blue = cmyk2c[baseRed + cbToBlue[m]];

                // Bytes go out in blue, green, red order, followed by a constant 0xFF.
                target[out++] = blue;
                target[out++] = green;
                target[out++] = red;
                target[out++] = (byte)0xFF;
                row++;
            }
            row += padding;
        }
    }

    @Override
    protected final void convertPixels(byte[] src, int srcX, int srcY, int width, int height, byte[] dest, int destX, int destY) {
        int y2c = colorTables.getOffset();
        byte[] cmyk2c = colorTables.getTable();

        int destOffset = 0;

        // This form walks the whole src array three bytes at a time and writes from dest index 0,
        // without reading the position or size arguments.
        for (int row = 0; row < src.length; row += 3) {
            int c = src[row] & 0xFF;
            int m = src[row + 1] & 0xFF;
            int yk = src[row + 2] & 0xFF;

            int baseRed = y2c + c;

            byte red = cmyk2c[baseRed + crToRed[yk]];
            byte green = cmyk2c[baseRed + (cbToGreen[m] + crToGreen[yk] >> 16)];
            byte blue = cmyk2c[baseRed + cbToBlue[m]];

            dest[destOffset++] = blue;
            dest[destOffset++] = green;
            dest[destOffset++] = red;
            dest[destOffset++] = (byte)0xFF;
        }
    }
}
