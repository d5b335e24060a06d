/*
 * Converts YCbCr pixel data into palette indices packed several to a byte. The input can be
 * interleaved at three bytes per pixel or split into three separate planes. Each pixel becomes an
 * opaque ARGB colour through the inherited lookup table and chroma tables, and a PaletteCache
 * built in onInit maps that colour to a palette index. Indices too large for the destination bit
 * depth are replaced by fallbackIndex. onInit must run, through PixelConverter.initialize, before
 * either conversion path, because it sets the mask, the shift reset and the mapper they rely on.
 * Packing starts at a bit position derived from the source start bit and writes a byte whenever it
 * fills or a row ends.
 */
package image.pixel.convert;

import app.convert.NullArgumentException;
import app.geometry.util.PaletteCache;
import app.imaging.IntRect;
import jpeg.marker.IntMath;

public class IndexedRgbConverter extends YuvTableBase {
    /**
     * Partly filled output byte: convertPixels collects bits into it directly, and
     * interleavePlanes starts its local accumulator from its value.
     */
    private byte pendingByte;
    private PaletteCache paletteMapper;
    private int indexMask;
    private int shiftReset;

    @Override
    protected final void onInit() {
        super.onInit();
        // A palette is demanded only for destinations of 8 bits per pixel or fewer; deeper
        // destinations pass this check without one.
        if (this.bitsPerPixel <= 8 && this.destPalette == null) {
            throw new NullArgumentException("DestinationColorPalette");
        }
        this.paletteMapper = new PaletteCache(this.destPalette);
        // For 4 bits per pixel this gives mask 15 and shiftReset 4, so the first pixel of a new
        // byte goes to the high nibble.
        this.indexMask = (1 << this.bitsPerPixel) - 1;
        this.shiftReset = 8 - this.bitsPerPixel;
    }

    protected final void interleavePlanes(IntRect workRegion, byte[][] sourcePlanes, int sourceDataOffset, int sourceBit, int targetWidth, int targetHeight, byte[] outputData, int outputDataOffset, int outRegionBytes, int planesLineSize) {
        int outByteBitsOffset = this.pixelsPerByte;
        // The starting shift comes from the first pixel's slot within its output byte. With 4-bit
        // output (2 per byte), 24-bit source and sourceBit 72 (pixel 3), 3 % 2 = 1 gives (2 - 1 -
        // 1) * 4 = 0, the low nibble, while pixel 2 gives shift 4, the high nibble.
        int outByteBitsShift = (outByteBitsOffset - sourceBit / this.srcBitsPerPixel % outByteBitsOffset - 1) * this.bitsPerPixel;
        // Plane bytes to skip from the end of one row's region to the start of the next row's
        // region.
        int planesDelta = planesLineSize - workRegion.width();
        int planesOffset = sourceDataOffset + workRegion.x();
        int lutOffset = this.state.getOffset();
        byte[] table = this.state.getTable();
        byte[] yp = sourcePlanes[0];
        byte[] cb = sourcePlanes[1];
        byte[] cr = sourcePlanes[2];
        int outIndex = outputDataOffset;
        byte outputByte = this.pendingByte;

        for (int y = 0; y < workRegion.height(); ++y) {
            int bitsOffset = outByteBitsShift;

            for (int x = workRegion.x(); x < workRegion.right(); ++x) {
                int yVal = yp[planesOffset] & 255;
                int cbVal = cb[planesOffset] & 255;
                int crVal = cr[planesOffset] & 255;
                int baseLutIdx = lutOffset + (yVal & 255);
                int r = table[baseLutIdx + crToRed[crVal]] & 255;
                // Green needs both chroma contributions: their fixed-point sum is scaled down by
                // 16 bits and used as an offset from the luma entry in the table.
                int g = table[baseLutIdx + (cbToGreen[cbVal] + crToGreen[crVal] >> 16)] & 255;
                int b = table[baseLutIdx + cbToBlue[cbVal]] & 255;
                int color = b | (g << 8 | (r << 16 | 0xff000000));
                int idx = this.paletteMapper.indexOf(color);
                // An index that does not fit in bitsPerPixel bits would spill into the
                // neighbouring pixel's bits once shifted, so it is swapped for fallbackIndex
                // instead.
                if (idx > this.indexMask) {
                    idx = this.fallbackIndex;
                }

                outputByte = (byte) ((byte) (idx << bitsOffset) & 255 | outputByte & 255);
                bitsOffset -= this.bitsPerPixel;
                // A byte is written once its shift goes negative (full) or at the last column, so
                // each row ends on a byte boundary and the next row starts with an empty
                // accumulator.
                if (bitsOffset < 0 || x + 1 == targetWidth) {
                    outputData[outIndex++] = outputByte;
                    bitsOffset = this.shiftReset;
                    outputByte = 0;
                }

                ++planesOffset;
            }

            planesOffset += planesDelta;
        }

    }

    protected final void convertPixels(byte[] data, int offset, int sourceBit, int targetWidth, int targetHeight, byte[] outputData, int outputDataOffset, int outRegionBytes) {
        int outByteBitsOffset = this.pixelsPerByte;
        int outByteBitsShift = (outByteBitsOffset - sourceBit / this.srcBitsPerPixel % outByteBitsOffset - 1) * this.bitsPerPixel;

        for (int i = 0; i < targetHeight; ++i) {
            // Source rows advance by lineSize and output rows by outRegionBytes, the per-row byte
            // count worked out by PixelConverter.
            int di = offset + this.lineSize * i;
            int oi = i * outRegionBytes + outputDataOffset;
            int lutOffset = this.state.getOffset();
            byte[] table = this.state.getTable();
            int bitsOffset = outByteBitsShift;

            for (int j = 0; j < targetWidth; ++j) {
                int y = data[di++] & 255;
                int cb = data[di++] & 255;
                int cr = data[di++] & 255;
                int baseLutIdx = lutOffset + (y & 255);
                int r = table[baseLutIdx + crToRed[cr]] & 255;
                int g = table[baseLutIdx + IntMath.shiftRight(cbToGreen[cb] + crToGreen[cr], 16)] & 255;
                int b = table[baseLutIdx + cbToBlue[cb]] & 255;
                int color = r << 16 | 0xff000000 | g << 8 | b;
                int idx = this.paletteMapper.indexOf(color);
                if (idx > this.indexMask) {
                    idx = this.fallbackIndex;
                }

                byte x = (byte) (idx << bitsOffset);
                // Bits collect in the field rather than a local, so the partly built byte stays on
                // the object between pixels.
                this.pendingByte = (byte) (x & 255 | this.pendingByte & 255);
                bitsOffset -= this.bitsPerPixel;
                if (bitsOffset < 0 || j + 1 == targetWidth) {
                    bitsOffset = this.shiftReset;
                    outputData[oi++] = this.pendingByte;
                    this.pendingByte = 0;
                }
            }
        }

    }
}
