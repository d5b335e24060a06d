/*
 * Shared base for converters that write palette indices packed into bytes. onInit requires a
 * destination palette for depths of 8 bits or fewer. It also precomputes the index mask, pixels
 * per output byte, source bytes per pixel and the shift that starts a new byte. convertPixels
 * works out the bit shift of the first output pixel and hands the whole region to the subclass's
 * convertLine.
 */
package image.pixel.convert;

import app.convert.NullArgumentException;
import app.geometry.util.PaletteCache;

abstract class PackedIndexConverter extends PixelConverter{
    protected PaletteCache paletteMapper;
    protected int srcBytesPerPixel;
    private int pixelsPerByte2;
    protected int resetShift;
    protected int indexMask;

    PackedIndexConverter(){
    }

    protected final void onInit() {
        if (this.bitsPerPixel <= 8 && this.destPalette == null) {
            throw new NullArgumentException("DestinationColorPalette");
        } else {
            this.paletteMapper = new PaletteCache(this.destPalette);
            this.indexMask = (1 << this.bitsPerPixel) - 1;
            // For 2 bits per pixel this gives 4 pixels per byte, with indexMask 3 and resetShift
            // 6.
            this.pixelsPerByte2 = 8 / this.bitsPerPixel;
            this.srcBytesPerPixel = this.srcBitsPerPixel / 8;
            this.resetShift = 8 - this.bitsPerPixel;
        }
    }

    protected final void convertPixels(byte[] data, int offset, int sourceBit, int targetWidth, int targetHeight, byte[] outputData, int outputDataOffset, int outRegionBytes) {
        int outByteBitsOffset = this.pixelsPerByte2;
        // Example: with 2-bit output, 8-bit source and sourceBit 40 (pixel 5), 5 % 4 = 1, so
        // startAtBits is (4 - 1 - 1) * 2 = 4.
        int startAtBits = (outByteBitsOffset - sourceBit / this.srcBitsPerPixel % outByteBitsOffset - 1) * this.bitsPerPixel;
        this.convertLine(data, offset, targetWidth, targetHeight, outputData, outputDataOffset, outRegionBytes, startAtBits);
    }

    protected abstract void convertLine(byte[] data, int offset, int width, int height, byte[] outputData, int outputDataOffset, int outRegionBytes, int startAtBits);
}
