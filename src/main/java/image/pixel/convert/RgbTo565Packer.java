/*
 * Reduces each 3-byte pixel to a two-byte word by scaling every sample to five bits and packing
 * the three fields, writing the low byte first. The width parameter counts rows, and srcStride
 * counts pixels per row.
 */
package image.pixel.convert;

import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Converts packed RGB triples into 16-bit words with 5 bits per channel.
 */
class RgbTo565Packer extends PixelConverter {
    /**
     * Packs RGB rows into 5-5-5 words.
     */
    @Override
    protected final void convertPixels(byte[] src, int offset, int srcX, int srcStride,
                                       int width, byte[] dest, int scan0, int dstStride) {
        int srcOffset = offset;
        int destOffset = scan0;

        for (int row = 0; row < width; row++) {
            int srcPos = srcOffset + (this.lineSize * row);
            int dstPos = destOffset + (row * dstStride);

            for (int col = 0; col < srcStride; col++) {
                // Pixels are read at a fixed 3-byte step from the start of the row.
                int sample = srcPos + (col * 3);

                byte r = src[sample++];
                byte g = src[sample++];
                byte b = src[sample++];

                int red = r & 255;
                int green = g & 255;
                int blue = b & 255;

                // Dividing by the constant puts 255 at 31.5 and 0 at 0.5 before conversion. The &
                // 31 keeps each field within five bits.
                int red5 = ValueConverter.doubleToInt((red / 8.225806451612904) + 0.5) & 31;
                int green5 = ValueConverter.doubleToInt((green / 8.225806451612904) + 0.5) & 31;
                int blue5 = ValueConverter.doubleToInt((blue / 8.225806451612904) + 0.5) & 31;

                // The first sample lands in bits 10-14 and the third in bits 0-4, the reverse of
                // the packing in Packed565PaletteTable. Bit 15 stays 0.
                int rgb565 = blue5 | (green5 << 5) | (red5 << 10);

                dest[dstPos++] = (byte) rgb565;
                dest[dstPos++] = (byte) ((rgb565 >> 8) & 255);
            }
        }
    }
}
