/*
 * Expands a bitmap of one bit per pixel into a destination buffer in the color space of the
 * RenderSettings. The constructor converts two reference colors into the destination format and
 * builds a palette table from them. writeRegion then copies the overlap of two rectangles row by
 * row, picking each output pixel by its source bit. For CMYK spaces over 32 bits per pixel the
 * table holds one byte array per bit value; otherwise it maps each source byte of eight pixels to
 * their packed output bits, which are spliced in at any bit offset.
 */
package decode.image.pixels;

import a.a.a.x5.b.a.array.MathOps;
import app.geometry.util.ColorUtils;
import image.pixel.convert.PixelConverter;
import image.pixel.convert.PixelFormatConverter;
import image.pixel.convert.RgbToCmykConverter;
import app.convert.ArgumentException;
import app.convert.NotSupportedException;
import app.convert.NullArgumentException;
import app.imaging.ColorModel2;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.RenderSettings;

final class IndexedImageWriter {

    /**
     * Mask i selects pixel i of a source byte, so pixels are read least significant bit first.
     */
    private static final byte[] bitMasks = {
        0x01, 0x02, 0x04, 0x08, 0x10, 0x20, 0x40, (byte) 0x80
    };
    private final int stride;
    private final int bitsPerPixel;
    /**
     * Holds 2 entries indexed by bit value in the CMYK path over 32 bpp, and 256 entries indexed
     * by source byte otherwise.
     */
    private final byte[][] paletteTable;
    private final byte[] data;
    private final int rowLength;
    private final RenderSettings info;


    IndexedImageWriter(byte alpha, byte[] bw1BppIndexedImage, IntRect imageBounds,
                          RenderSettings info, Object formatContext) {
        // Both a null and an empty array are rejected with NullArgumentException.
        if (bw1BppIndexedImage == null || bw1BppIndexedImage.length == 0) {
            throw new NullArgumentException("bw1BppIndexedImage");
        }
        this.stride = info.getRowBytes();
        ColorModel2 imageColorSpace = info.getColorSpace();
        this.bitsPerPixel = imageColorSpace.getBitsPerPixel();
        if (ColorModel2.sameModel(imageColorSpace, ColorModel2.cmykDefault()) || ColorModel2
                .sameModel(imageColorSpace, ColorModel2.cmyk5())) {
            // sampleEndpoint rejects more than 32 bits per pixel, so here the two colors are
            // expanded into separate byte arrays instead of packed ints.
            if (imageColorSpace.getBitsPerPixel() > 32) {
                this.paletteTable =
                        expandSamplePairs(ColorUtils.invalidColor(), ColorUtils.opaqueBlack(), alpha, info,
                            formatContext);
            } else {
                this.paletteTable = buildPaletteLookup(
                        findPaletteEndpoints(alpha, info, formatContext), bitsPerPixel);
            }
        } else {
            this.paletteTable =
                    buildPaletteLookup(findPaletteEndpoints(alpha, info, formatContext), bitsPerPixel);
        }
        this.data = bw1BppIndexedImage;
        this.rowLength = imageBounds.width();
        this.info = info;
    }

    /**
     * Returns the destination-format values for bit 0 and bit 1. If the first pair converts to
     * equal values and a lookup table exists, the table's first and last ends are converted
     * instead. If the values are still equal it throws, because both bits would map to the same
     * color.
     */
    static int[] findPaletteEndpoints(byte alpha, RenderSettings info, Object formatContext) {
        int white = ColorUtils.invalidColor();
        int black = ColorUtils.opaqueBlack();
        PathSegments lookupTable = info.getColorModel();
        int[] paletteEntries = sampleEndpoint(white, black, lookupTable, alpha, info, formatContext);
        if (paletteEntries[0] == paletteEntries[1] && lookupTable != null) {
            paletteEntries = sampleEndpoint(lookupTable.getEnd(0), lookupTable.getEnd(lookupTable.getLength() - 1),
                lookupTable, alpha, info, formatContext);
        }
        if (paletteEntries[0] == paletteEntries[1]) {
            throw new ArgumentException("Palette does not have enough color entries", "palette");
        }
        return paletteEntries;
    }

    private static int[] sampleEndpoint(int white, int black, PathSegments lookupTable, byte alpha, RenderSettings info,
                                        Object formatContext) {
        int[] paletteEntries;
        int bitsPerPixel = info.getColorSpace().getBitsPerPixel();
        if (bitsPerPixel > 32) {
            throw new NotSupportedException("The images with more than 32 bits per pixel are not supported.");
        }
        ColorModel2 imageColorSpace = ColorModel2.rgb32Bpp();
        // Two 4-byte pixels, each holding bits 23..16, 15..8 and 7..0 of one color followed by
        // alpha; the second pixel starts at offset 4.
        byte[] data = {
                (byte) (white >> 16),
                (byte) (white >> 8),
                (byte) white,
                alpha,
                (byte) (black >> 16),
                (byte) (black >> 8),
                (byte) black,
                alpha,};
        IntRect imageBounds = new IntRect(0, 0, 1, 1);
        PixelConverter converter = PixelFormatConverter.convert(
            1,
            1,
            4,
            null,
            imageColorSpace,
            imageBounds,
            lookupTable,
            info.getColorSpace(),
            4,
            info.getBufferOffset(),
            info.getPalette(),
            info.getAlphaPalette(),
            info.getBitsPerPixel(),
            formatContext);
        int colorLength = (bitsPerPixel + 7) / 8;
        byte[] converted = new byte[colorLength << 1];
        // Each single-pixel conversion must produce exactly colorLength bytes, with the second
        // written right after the first.
        if (converter.convert(imageBounds, data, 0, converted, 0) != colorLength) {
            throw new ArgumentException("Cannot convert to destination file format.");
        }

        if (converter.convert(imageBounds, data, 4, converted, colorLength) != colorLength) {
            throw new ArgumentException("Cannot convert to destination file format.");
        }
        paletteEntries = new int[2];
        // The converted bytes are joined big-endian and the unused low bits of the last byte are
        // dropped. At 1 bpp, colorLength is 1 and the shift is 7, so 0x80 becomes 1; 4 bpp shifts
        // by 4; whole-byte sizes such as 24 bpp give 8, which is reset to 0.
        int shift = 8 - bitsPerPixel % 8;
        if (shift == 8) {
            shift = 0;
        }
        for (int i = 0; i < 2; i++) {
            int value = 0;
            for (int j = 0; j < colorLength; j++) {
                value = value << 8 | (converted[i * colorLength + j] & 0xff);
            }
            paletteEntries[i] = value >> shift;
        }
        return paletteEntries;
    }

    static byte[][] expandSamplePairs(int primary, int secondary, byte alpha, RenderSettings info,
                                      Object formatContext) {

        ColorModel2 imageColorSpace = info.getColorSpace();
        byte[] data = {
                (byte) (primary >> 16),
                (byte) (primary >> 8),
                (byte) primary,
                (byte) (secondary >> 16),
                (byte) (secondary >> 8),
                (byte) secondary
        };
        // Both CMYK variants are converted as two 3-byte RGB pixels into eight CMYK bytes; the
        // constructor calls this method only for these spaces.
        if (ColorModel2.sameModel(imageColorSpace, ColorModel2.cmykDefault()) || ColorModel2
                .sameModel(imageColorSpace, ColorModel2.cmyk5())) {
            ColorModel2 rgbSpace = ColorModel2.rgb24Bpp();
            IntRect imageBounds = new IntRect(0, 0, 2, 1);
            PixelConverter converter = new RgbToCmykConverter();
            converter.initialize(
                    2,
                    1,
                    6,
                    null,
                    rgbSpace,
                    imageBounds,
                    null,
                    ColorModel2.cmykDefault(),
                    8,
                    info.getBufferOffset(),
                    null,
                    null,
                    0,
                    formatContext);
            byte[] converted = new byte[8];
            converter.convert(imageBounds, data, 0, converted, 0);
            data = converted;
        }

        byte[] first;
        byte[] second;
        // The cmyk5 variant appends the given alpha to each pixel as a fifth byte.
        if (ColorModel2.sameModel(imageColorSpace, ColorModel2.cmyk5())) {
            first = new byte[]{data[0], data[1], data[2], data[3], alpha};
            second = new byte[]{data[4], data[5], data[6], data[7], alpha};
        } else {
            first = new byte[]{data[0], data[1], data[2], data[3]};
            second = new byte[]{data[4], data[5], data[6], data[7]};
        }
        return new byte[][]{first, second};
    }

    // Maps every possible source byte (8 pixels of 1 bit) to its packed destination pixels.
    private static byte[][] buildPaletteLookup(int[] bwRgbPalette, int bitsPerComponent) {
        byte[][] lookupTable = new byte[256][];
        // This equals bitsPerComponent bytes, since eight pixels of that many bits fill whole
        // bytes.
        int bitsInStride = (bitsPerComponent * 8 + 7) / 8;
        for (int indexValue = 0; indexValue < 256; indexValue++) {
            lookupTable[indexValue] = new byte[bitsInStride];
            int shiftInBits = 0;
            int valueInBits = 0;
            int byteInOut = 0;
            for (int i = 0; i < 8; i++) {
                int l = (indexValue & (bitMasks[i] & 0xff)) >> i;
                // Each entry goes just below the bits already pending at the top of a 32-bit
                // accumulator, and whole bytes are flushed from bits 31..24. For example, with 4
                // bits, entries {0, 0xF} and byte value 1, pixel 0 puts 0xF in bits 31..28 and
                // pixel 1 adds 0, so the first flushed byte is 0xF0 and the rest are 0.
                shiftInBits |= bwRgbPalette[l] << 32 - bitsPerComponent - valueInBits;
                valueInBits += bitsPerComponent;
                while (valueInBits >= 8) {
                    lookupTable[indexValue][byteInOut] = (byte) (shiftInBits >> 24);
                    byteInOut++;
                    valueInBits -= 8;
                    shiftInBits <<= 8;
                }
            }
            if (valueInBits > 0) {
                lookupTable[indexValue][byteInOut] = (byte) (shiftInBits >> 24);
            }
        }
        return lookupTable;
    }

    /**
     * Writes the overlap of whiteBuffer and areaBounds into buffer; as in the constructor, the
     * color space decides which of the two paths runs.
     */
    final void writeRegion(IntRect whiteBuffer, byte[] buffer, IntRect areaBounds) {
        if (ColorModel2.sameModel(info.getColorSpace(), ColorModel2.cmykDefault()) || ColorModel2
                .sameModel(info.getColorSpace(), ColorModel2.cmyk5())) {
            if (info.getColorSpace().getBitsPerPixel() > 32) {
                // fill destination
                IntRect intersect = IntRect.intersection(whiteBuffer, areaBounds);
                byte[] indexes = data;
                int colorSwapsLength = info.getColorSpace().getChannelCount();
                int rowBytesRemaining = info.getRowBytes() - intersect.width() * colorSwapsLength;
                int index = 0;
                int shift = 0;
                int byteValue;
                int outPtr = 0;
                for (int y = 0; y < intersect.height(); y++) {
                    for (int x = 0; x < intersect.width(); x++) {
                        // The source bit position runs on from row to row without realignment, and
                        // moves to the next source byte after eight bits.
                        if (shift == 8) {
                            index++;
                            shift = 0;
                        }
                        int valueIndexed = (indexes[index] & 0xff) >> shift;
                        byteValue = (byte) (valueIndexed & 1);
                        byte[] pixel = paletteTable[byteValue & 0xff];
                        for (int i = 0; i < colorSwapsLength; i++) {
                            buffer[outPtr++] = pixel[i];
                        }
                        shift++;
                    }
                    outPtr += rowBytesRemaining;
                }
                return;
            }
        }
        IntRect intersect = IntRect.intersection(whiteBuffer, areaBounds);
        // indexPlus is the overlap's bit offset within an area row, and remLeft is the bit
        // position inside the first destination byte, taken from the overlap's own x.
        int indexPlus = (intersect.x() - areaBounds.x()) * bitsPerPixel;
        int remLeft = intersect.x() * bitsPerPixel % 8;
        int index = (intersect.y() - areaBounds.y()) * stride + indexPlus / 8;
        // Pixel index of the overlap's top-left corner in the 1-bit source, which has rowLength
        // pixels per row.
        int lInd = intersect.y() * rowLength + intersect.x();
        for (int y = 0; y < intersect.height(); y++) {
            int firstPixel = lInd % 8;
            int dataIndex = lInd / 8;
            int xLength2 = intersect.width();
            // The first chunk ends at the end of the current source byte, so firstPixel 5 allows
            // at most 3 pixels; bitOffset then skips the lookup bits of the 5 earlier pixels.
            int xLength = MathOps.minInt(8 - firstPixel, xLength2);
            int bitOffset = firstPixel * bitsPerPixel;
            int byteFrom = bitOffset / 8;
            int bitFrom = bitOffset % 8;
            int byteTo;
            int valueInBits;
            int byteIndex;
            if (remLeft != 0) {
                // render left sub byte
                byteTo = ((byte) (buffer[index] & 0xff & ~((0x100 >> remLeft) - 1)) & 0xff) << 24;
                valueInBits = remLeft;
                byteIndex = index;
            } else {
                byteIndex = index;
                byteTo = 0;
                valueInBits = 0;
            }
            // render pixels
            while (xLength > 0) {
                byte indexValue = data[dataIndex];
                byte[] lookupTable = paletteTable[indexValue & 0xff];
                int shift = 24 - valueInBits;
                int bitsLeft = bitsPerPixel * xLength;
                while (true) {
                    int nextByteFrom = byteFrom + 1;
                    // Shifting left by bitFrom drops the bits of pixels before firstPixel; bitFrom
                    // is nonzero only for the first lookup byte of a row.
                    byteTo = ((byte) ((lookupTable[byteFrom] & 0xff) << bitFrom) & 0xff) << shift | byteTo;
                    int bitsTaken = 8 - bitFrom;
                    valueInBits += bitsTaken;
                    shift = 24 - valueInBits;
                    bitsLeft -= bitsTaken;
                    // drop missing pixels
                    if (bitsLeft < 0) {
                        // A negative count means the lookup byte carried bits of pixels beyond the
                        // chunk, so they are taken off the pending count.
                        valueInBits += bitsLeft;
                    }
                    // Whole bytes are flushed once more than 24 bits are pending, so the next
                    // 8-bit lookup byte still fits in the 32-bit accumulator, and again at the end
                    // of each chunk.
                    if (valueInBits > 24 || bitsLeft <= 0) {
                        while (valueInBits >= 8) {
                            buffer[byteIndex] = (byte) (byteTo >> 24);
                            byteTo <<= 8;
                            valueInBits -= 8;
                            byteIndex++;
                        }
                        shift = 24 - valueInBits;
                    }
                    if (bitsLeft <= 0) {
                        xLength2 -= xLength;
                        dataIndex++;
                        // Later chunks start at pixel 0 of the next source byte and take up to 8
                        // pixels.
                        xLength = MathOps.minInt(8, xLength2);
                        bitFrom = 0;
                        byteFrom = 0;
                        break;
                    }
                    byteFrom = nextByteFrom;
                    bitFrom = 0;
                }
            }
            if (valueInBits > 0) {
                // keep the destination bits after the last written pixel
                byte current = buffer[byteIndex];
                // The low 8 − valueInBits bits of the destination byte are kept; for example, 2
                // pending bits give mask 0x3F, so only the top two bits are overwritten.
                int mask = (1 << 8 - valueInBits) - 1;
                buffer[byteIndex] = (byte) ((byte) (current & 0xff & mask) & 0xff | ~mask & byteTo >> 24);
            }
            // Destination rows are stride bytes apart, while source rows are rowLength bits apart
            // with no padding.
            index += stride;
            lInd += rowLength;
        }
    }
}
