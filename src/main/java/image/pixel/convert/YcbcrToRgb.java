/*
 * Converts three-byte YCbCr pixels to three-byte RGB pixels. The constructor builds 16.16
 * fixed-point tables from the luma weights, so each output channel is a sum of table entries
 * shifted right by 16 and then clamped to 0..255.
 */
package image.pixel.convert;

import a.a.a.x5.b.a.convert.ValueConverter;

public class YcbcrToRgb extends YuvTableBase {
    /**
     * The three luma weights determine every chroma factor worked out in the constructor.
     */
    private double weightR = 0.299;
    private double weightG = 0.587;
    private double weightB = 0.114;

    // Seven 256-entry 16.16 fixed-point tables: luma for R, G and B, then Cr->R, Cb->G, Cr->G and Cb->B
    private int[] lookupTable;

    public YcbcrToRgb() {
        // With the default weights, cr2r is 1.402 and cb2b is 1.772; cb2g comes to about 0.34414
        // and cr2g to about 0.71414.
        double cr2r = 2 * (1.0D - weightR);
        double cb2b = 2 * (1.0D - weightB);
        double cb2g = cb2b * weightB / weightG;
        double cr2g = cr2r * weightR / weightG;

        lookupTable = new int[256 * 7];
        for (int i = 0; i < 256; i++) {
            // All three luma tables hold i in 16.16 form, so Y contributes i to each channel.
            lookupTable[i] = 65536 * i;
            lookupTable[i + 256] = 65536 * i;
            lookupTable[i + 512] = 65536 * i;
            // Chroma entries are centred on 128, so index 128 contributes 0; the green factors are
            // negated because they subtract.
            lookupTable[i + 768] = toFixed16(cr2r) * (i - 128);
            lookupTable[i + 1024] = -toFixed16(cb2g) * (i - 128);
            lookupTable[i + 1280] = -toFixed16(cr2g) * (i - 128);
            lookupTable[i + 1536] = toFixed16(cb2b) * (i - 128);
        }
    }

    private static int toFixed16(double value) {
        // Adds 0.5 before converting, so 1.402 becomes 1.402 * 65536 + 0.5, about 91881.97, when
        // passed to doubleToInt.
        return ValueConverter.doubleToInt(value * 65536 + 0.5D);
    }

    @Override
    protected final void convertPixels(byte[] src, int srcX, int srcY, int width, int height, byte[] dest, int destX, int destY) {
        for (int row = 0; row < height; row++) {
            int srcOffset = srcX + lineSize * row;
            int destOffset = destX + destY * row;

            for (int col = 0; col < width; col++) {
                int yPixel = src[srcOffset++] & 0xff;
                int cbPixel = src[srcOffset++] & 0xff;
                int crPixel = src[srcOffset++] & 0xff;
                // The sum is shifted after the addition; for example, Y=100 with Cr=128 gives (100
                // * 65536 + 0) >> 16 = 100.
                int r = lookupTable[yPixel] + lookupTable[crPixel + 768] >> 16;
                int g = lookupTable[yPixel + 256] + lookupTable[cbPixel + 1024] + lookupTable[crPixel + 1280] >> 16;
                int b = lookupTable[yPixel + 512] + lookupTable[cbPixel + 1536] >> 16;

                // Large chroma offsets can push a channel below 0 or above 255, so each one is
                // clamped before it is stored as a byte.
                if (r < 0) r = 0;
                else if (r > 255) r = 255;
                if (g < 0) g = 0;
                else if (g > 255) g = 255;
                if (b < 0) b = 0;
                else if (b > 255) b = 255;

                dest[destOffset++] = (byte)r;
                dest[destOffset++] = (byte)g;
                dest[destOffset++] = (byte)b;
            }
        }
    }
}
