/*
 * Converts YCbCr pixels to four bytes per pixel by first making RGB, then extracting a black part
 * k the same way the three-to-four black generation does. Each output byte is (1 - channel) * 255
 * * (1 - k), and the fourth byte is (1 - k) * 255. interleavePlanes gets RGB from the shared
 * lookup tables and reads three separate planes inside a rectangle. convertPixels works out RGB
 * with floating-point coefficients from packed three-byte pixels. For a mid-grey input of
 * 128,128,128, c, m and yl all equal k, which is about 0.498, so each output byte is about 128.
 */
package image.pixel.convert;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.IntRect;

public class YcbcrToCmyk extends YuvTableBase {
    @Override
    protected final void interleavePlanes(IntRect rect, byte[][] sourcePlanes, int srcOffset, int planeCount, int dstOffset, int bytes, byte[] target, int destIndex, int destStride, int rowStride) {
        // Source positions skipped after each row: rowStride minus the rectangle width.
        int padding = rowStride - rect.width();
        // row indexes the Y, Cb and Cr planes together, starting at the rectangle's left edge.
        int row = srcOffset + rect.x();
        int y2c = colorTables.getOffset();

        byte[] cmyk2c = colorTables.getTable();
        byte[] planeY = sourcePlanes[0];
        byte[] planeCb = sourcePlanes[1];
        byte[] planeCr = sourcePlanes[2];

        // The number of rows comes from the rectangle, not from the bytes argument.
        int height = rect.height();

        // out starts at destIndex, and each row starts destStride bytes after the previous one.
        int out = destIndex;
        for (int y = 0; y < height; y++) {
            out = destIndex + y * destStride;
            int startX = rect.x();
            int endX = rect.right();

            while (startX < endX) {
                byte yColor = planeY[row];
                byte cbColor = planeCb[row];
                byte crColor = planeCr[row];

                // Y sets the base index, and Cr and Cb add offsets to get red, green and blue.
                int baseRed = y2c + (yColor & 0xFF);

                byte red = cmyk2c[baseRed + crToRed[crColor & 0xFF]];
                // + binds tighter than >>, so both green offsets are summed before the 16-bit
                // shift.
                byte green = cmyk2c[baseRed + (cbToGreen[cbColor & 0xFF] + crToGreen[crColor & 0xFF] >> 16)];
                byte blue = cmyk2c[baseRed + cbToBlue[cbColor & 0xFF]];

                // c, m and yl are the complements of red, green and blue in 0..1; pure red 255,0,0
                // gives c=0, m=1, yl=1.
                float c = 1.0f - (red & 0xFF)/255.0F;
                float m = 1.0f - (green & 0xFF)/255.0F;
                float yl = 1.0f - (blue & 0xFF)/255.0F;

                // k is the smallest complement, capped at 1; for pure red, k=0.
                float k = MathOps.minFloat(MathOps.minFloat(MathOps.minFloat(1.0f, c), m), yl);

                // Black, where k is about 1, would divide by nearly zero, so the channels are
                // zeroed; the outputs then become 0 because of the (1 - k) factor.
                if (MathOps.absFloat(k - 1.0f) < 0.001) {
                    c = 0.0F;
                    m = 0.0F;
                    yl = 0.0F;
                } else {
                    // The channels are rescaled to the part above k; for pure red they stay 0, 1,
                    // 1 because k is 0.
                    c = (c - k)/(1.0F - k);
                    m = (m - k)/(1.0F - k);
                    yl = (yl - k)/(1.0F - k);
                }

                // Each value is clamped to 0..255 before conversion; pure red comes out as 255, 0,
                // 0, 255.
                target[out++] = ValueConverter.toByteByType(MathOps.maxFloat(0.0F, MathOps.minFloat(255.0F, (1.0F - c)*255.0F*(1.0F - k))), 13);
                target[out++] = ValueConverter.toByteByType(MathOps.maxFloat(0.0F, MathOps.minFloat(255.0F, (1.0F - m)*255.0F*(1.0F - k))), 13);
                target[out++] = ValueConverter.toByteByType(MathOps.maxFloat(0.0F, MathOps.minFloat(255.0F, (1.0F - yl)*255.0F*(1.0F - k))), 13);
                // The fourth byte is (1 - k) * 255, so black gives 0 and white gives 255.
                target[out++] = ValueConverter.toByteByType(MathOps.maxFloat(0.0F, MathOps.minFloat(255.0F, (1.0F - k)*255.0F)), 13);

                // row moves one pixel across all three planes, and padding at the end of the row
                // jumps to the next source row.
                row++;
                startX++;
            }

            row += padding;
        }
    }

    @Override
    protected final void convertPixels(byte[] src, int srcX, int srcY, int width, int height, byte[] dest, int destX, int destY) {
        // Source rows start at srcX and are lineSize bytes apart; output rows start at destX and
        // are destY bytes apart, four bytes per pixel.
        for (int line = 0; line < height; line++) {
            int destOffset = destX + destY * line;
            // Each output pixel takes three source bytes, so the row ends width * 3 bytes after
            // its start.
            for (int row = srcX + lineSize * line, end = row + width * 3; row < end; row += 3) {
                short yColor = (short)(src[row] & 0xFF);
                short cbColor = (short)(src[row + 1] & 0xFF);
                short crColor = (short)(src[row + 2] & 0xFF);

                double luma = yColor;
                // Cb and Cr are centred on 128, so 128 adds no colour; for example, Y=128 with
                // Cb=Cr=128 gives c=m=yl of about 0.498.
                double crDiff = crColor - 128;
                double cbDiff = cbColor - 128;

                // These are the usual YCbCr-to-RGB coefficients; each RGB value is divided by 255
                // and taken from 1, and is not clamped at this stage.
                float c = 1.0f - (float) (1.402D * crDiff + luma) / 255.0F;
                float m = 1.0f - (float) (luma - 0.34414D * cbDiff - crDiff * 0.71414D) / 255.0F;
                float yl = 1.0f - (float) (luma + cbDiff * 1.772D) / 255.0F;

                // The black split and the output scaling below match interleavePlanes, including
                // the near-1 guard on k.
                float k = MathOps.minFloat(MathOps.minFloat(MathOps.minFloat(1.0f, c), m), yl);

                if (MathOps.absFloat(k - 1.0f) < 0.001) {
                    c = 0.0F;
                    m = 0.0F;
                    yl = 0.0F;
                } else {
                    c = (c - k)/(1.0F - k);
                    m = (m - k)/(1.0F - k);
                    yl = (yl - k)/(1.0F - k);
                }

                // The final clamp to 0..255 catches values pushed out of range by the unclamped
                // RGB above.
                dest[destOffset++] = ValueConverter.toByteByType(MathOps.maxFloat(0.0F, MathOps.minFloat(255.0F, (1.0F - c)*255.0F*(1.0F - k))), 13);
                dest[destOffset++] = ValueConverter.toByteByType(MathOps.maxFloat(0.0F, MathOps.minFloat(255.0F, (1.0F - m)*255.0F*(1.0F - k))), 13);
                dest[destOffset++] = ValueConverter.toByteByType(MathOps.maxFloat(0.0F, MathOps.minFloat(255.0F, (1.0F - yl)*255.0F*(1.0F - k))), 13);
                dest[destOffset++] = ValueConverter.toByteByType(MathOps.maxFloat(0.0F, MathOps.minFloat(255.0F, (1.0F - k)*255.0F)), 13);
            }
        }
    }
}
