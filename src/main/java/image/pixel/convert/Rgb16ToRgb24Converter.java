/*
 * Expands 16-bit packed RGB pixels into three bytes per pixel, in red, green, blue order.
 * filterPrimary decodes each pixel as 5-5-5 and filterSecondary as 5-6-5, both through
 * ColorPacking, with otherwise identical loops. Source rows advance by lineSize from dataOffset.
 * In the output, outputSize serves as the starting index and outputOffset as the row stride.
 */
package image.pixel.convert;

class Rgb16ToRgb24Converter extends DualModeFilter {
    @Override
    protected final void filterPrimary(byte[] data, int dataOffset, int width, int height, byte[] outputData, int outputSize, int outputOffset) {
        ColorPacking.Rgb color = new ColorPacking.Rgb();

        for (int y = 0; y < height; ++y) {
            int outputSrcIndex = this.lineSize * y + dataOffset;
            int outputDestIndex = y * outputOffset + outputSize;

            for (int x = 0; x < width; ++x) {
                // Pixels are read low byte first: the second byte supplies bits 8 to 15.
                int value = data[outputSrcIndex++] & 255;
                value |= (data[outputSrcIndex++] & 255) << 8;
                ColorPacking.unpackRgb555(value, color);
                // The (byte) cast keeps the low 8 bits, so channel values above 127 are stored as
                // negative bytes with the same bit pattern.
                outputData[outputDestIndex++] = (byte) color.red;
                outputData[outputDestIndex++] = (byte) color.green;
                outputData[outputDestIndex++] = (byte) color.blue;
            }
        }

    }

    @Override
    protected final void filterSecondary(byte[] data, int dataOffset, int width, int height, byte[] outputData, int outputSize, int outputOffset) {
        ColorPacking.Rgb color = new ColorPacking.Rgb();

        for (int y = 0; y < height; ++y) {
            int outputSrcIndex = this.lineSize * y + dataOffset;
            int outputDestIndex = y * outputOffset + outputSize;

            for (int x = 0; x < width; ++x) {
                int value = data[outputSrcIndex++] & 255;
                value |= (data[outputSrcIndex++] & 255) << 8;
                // Only the unpacking differs from filterPrimary: 5-6-5 gives green six bits where
                // 5-5-5 gives it five.
                ColorPacking.unpackRgb565(value, color);
                outputData[outputDestIndex++] = (byte) color.red;
                outputData[outputDestIndex++] = (byte) color.green;
                outputData[outputDestIndex++] = (byte) color.blue;
            }
        }

    }
}
