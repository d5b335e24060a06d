/*
 * Drives conversion for palette-indexed sources. onInit derives the packing constants, subclasses
 * build a 256-entry table that maps each byte value to expanded pixels, and convertPixels copies
 * slices of those entries into each output row.
 */
package image.pixel.convert;

import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.MathOps;

/**
 * Base class for converters that map palette indices via a lookup table.
 */
abstract class PaletteIndexedBase extends PixelConverter {
    /**
     * Selects one packed index; for example, 4-bit sources give a mask of 15.
     */
    protected int bitMask;
    /**
     * Holds the number of packed pixels per source byte, 8 / srcBitsPerPixel. srcBitsPerPixel must
     * divide 8, and a value of 0 would throw.
     */
    protected int pixelsPerByte3;
    protected int bytesPerPixel;

    /**
     * Built on the first convertPixels call and kept afterwards. It is never rebuilt, so later
     * palette changes are not picked up.
     */
    private byte[][] paletteTable;

    @Override
    protected final void onInit() {
        // The palette is checked at init, so a missing palette fails before any table is built.
        if (this.srcPalette == null) {
            throw new NullArgumentException("SourcePalette");
        }

        this.bitMask = (1 << this.srcBitsPerPixel) - 1;
        this.pixelsPerByte3 = 8 / this.srcBitsPerPixel;
        this.bytesPerPixel = this.bitsPerPixel / 8;
    }

    /**
     * Builds the palette lookup table after the palette is known.
     */
    protected abstract byte[][] buildTable(int[] sourcePalette);

    /**
     * Converts palette-indexed rows into the destination buffer.
     */
    @Override
    protected final void convertPixels(byte[] src, int offset, int srcX, int srcStride,
                                       int width, byte[] dest, int scan0, int dstStride) {
        if (this.paletteTable == null) {
            // The palette is passed through growPalette with the source bit depth before its
            // breaks become the table input.
            this.paletteTable = buildTable(growPalette(this.srcPalette, this.srcBitsPerPixel).getBreaks());
        }

        int destOffset = scan0;

        for (int row = 0; row < width; row++) {
            // srcX and packedBudget are bit positions: the row's pixels span bits srcX up to
            // packedBudget, and byteCount counts the bytes they touch.
            int packedBudget = srcX + srcStride * this.srcBitsPerPixel;
            int byteCount = (packedBudget - 1) / 8 - srcX / 8 + 1;

            // This byte offset into the first entry skips the pixels that come before srcX within
            // its byte. Every later byte starts at offset 0.
            int shift = (srcX % 8) / this.srcBitsPerPixel * this.bytesPerPixel;
            int rowOffset = 0;
            int index = srcX;

            for (int byteIndex = 0; byteIndex < byteCount; byteIndex++) {
                int packedByte = src[this.lineSize * row + byteIndex + offset] & 255;
                // Example with 4-bit pixels of 4 output bytes each, srcX 4 and srcStride 3:
                // packedBudget is 16, byteCount is 2 and shift is 4. Byte 0 gives blockEnd 8 and
                // one pixel (4 bytes from offset 4). Byte 1 gives blockEnd 16 and two pixels (8
                // bytes).
                int blockEnd = (((index + 8) / 8) << 3);

                int copyPixels = (MathOps.minInt(blockEnd, packedBudget) - index) / this.srcBitsPerPixel;

                index += copyPixels * this.srcBitsPerPixel;
                int copyBytes = this.bytesPerPixel * copyPixels;

                System.arraycopy(this.paletteTable[packedByte],
                        shift,
                        dest,
                        destOffset + rowOffset,
                        copyBytes);

                rowOffset += copyBytes;
                shift = 0;
            }

            destOffset += dstStride;
        }
    }
}
