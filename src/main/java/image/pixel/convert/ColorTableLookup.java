/*
 * Converts interleaved three-byte pixels to four-byte pixels using the same table lookup as the
 * other table-based converters: the first byte sets the base index, and the second and third add
 * offsets. Red, green and blue are written in that order, followed by 255.
 */
package image.pixel.convert;

import jpeg.marker.IntMath;

public class ColorTableLookup extends YuvTableBase {
    @Override
    protected final void convertPixels(byte[] src, int srcX, int srcY, int width, int height, byte[] dest, int destX, int destY) {
        int y2c = colorTables.getOffset();
        byte[] cmyk2c = colorTables.getTable();

        for (int row = 0; row < height; row++) {
            int offset = srcX + lineSize * row;
            // destY acts as the distance in bytes between output rows.
            int destOffset = destX + destY * row;

            for (int col = 0; col < width; col++) {
                int c = src[offset++] & 0xFF;
                int m = src[offset++] & 0xFF;
                int yk = src[offset++] & 0xFF;

                int baseIndex = y2c + c;

                byte red = cmyk2c[baseIndex + crToRed[yk]];
                // The two green offsets are added first, and the sum is shifted right by 16.
                byte green = cmyk2c[baseIndex + IntMath.shiftRight(cbToGreen[m] + crToGreen[yk], 16)];
                byte blue = cmyk2c[baseIndex + cbToBlue[m]];

                dest[destOffset++] = red;
                dest[destOffset++] = green;
                dest[destOffset++] = blue;
                dest[destOffset++] = (byte)255;
            }
        }
    }
}
