/*
 * Base of the pixel format converters. initialize stores the geometry, colour models, palettes and
 * work region, checks that both line sizes are large enough and derives the byte limits. It then
 * calls the subclass hook onInit and marks the converter ready. convert and convertPlanar refuse
 * to run before that: they check buffers and offsets, clip the requested region to the work
 * region, find the first source byte and compute the output bytes per row before calling
 * convertPixels. Planar input is first interleaved into a temporary buffer by the default
 * interleavePlanes unless a subclass overrides it. Both return the number of output bytes the
 * clipped region covers.
 */
package image.pixel.convert;

import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.geometry.util.LicenseType;
import app.geometry.util.ServiceProvider;
import app.imaging.ColorModel2;
import app.imaging.IndexedPalette;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import codec.marker.Tag;
import font.cache3.PayloadDecoder;
import xmp.error.XmpBaseException;

public abstract class PixelConverter {
    public int width;
    public int height;
    public int lineSize;
    public int destLineSize;
    public ColorModel2 srcModel;
    public ColorModel2 destModel;
    public int options;
    public int bitsPerPixel;
    public IntRect workRegion;
    public int srcBitsPerPixel;
    /**
     * 8 divided by the destination bits per pixel, so 4 for 2-bit output; integer division makes
     * it 0 for depths above 8.
     */
    public int pixelsPerByte;
    /**
     * Palette index written when colour mapping yields an index outside the destination bit range.
     */
    public int fallbackIndex;
    /**
     * Index of the last destination byte a full image row reaches, used to recognise conversions
     * covering whole rows.
     */
    int lastDestByte;
    PathSegments srcPalette;
    PathSegments destPalette;
    Tag srcIndexConverter;
    Tag destIndexConverter;
    /**
     * Object passed to initialize; mapIndexedData reads a version from it.
     */
    protected Object converter;
    private int startBit;
    private int startByte;
    private int endByte;
    private int endBit;
    private int lastSrcByte;
    private boolean initialized;

    public PixelConverter() {
        this.workRegion = new IntRect();
    }

    /**
     * Output bytes per row for the clipped region. Example: 4-bit output, 24-bit source, sourceBit
     * 72 and width 5 give destination bits 12 to 31, bytes 1 to 3, so 3. When the region starts at
     * byte 0, reaches lastDestByte and spans more than one row, the full destLineSize is used
     * instead, so row padding is counted.
     */
    private int countOutputBytes(int sourceBit, int targetWidth, int targetHeight) {
        int startDestBit =
                sourceBit / this.srcBitsPerPixel * this.bitsPerPixel;
        int startOutByte = startDestBit / 8;
        int endDestBit = startDestBit + targetWidth * this.bitsPerPixel - 1;
        int endOutByte = endDestBit / 8;
        int outRegionBytes = endOutByte - startOutByte + 1;
        if (startOutByte == 0 && endOutByte == this.lastDestByte && targetHeight > 1) {
            outRegionBytes = this.destLineSize;
        } else if (this.srcBitsPerPixel / this.bitsPerPixel > 1) {
            // When the source depth is more than one multiple of the destination depth, the end
            // byte is found in source bits, reusing endDestBit. If that byte is not the last of
            // its group of srcBitsPerPixel / bitsPerPixel bytes and is not lastSrcByte, one byte
            // less is counted. In the example above the ratio is 6 and the end bit is 72 + 120 - 1
            // = 191, so the byte is 23 and 23 % 6 = 5, and nothing is removed.
            endDestBit = sourceBit + targetWidth * this.srcBitsPerPixel - 1;
            int endSrcByte = endDestBit / 8;
            if (endSrcByte % (this.srcBitsPerPixel / this.bitsPerPixel) < this.srcBitsPerPixel / this.bitsPerPixel - 1 && endSrcByte != this.lastSrcByte) {
                --outRegionBytes;
            }
        }
        return outRegionBytes;
    }

    // Enlarges the palette to 2^size entries, keeping the existing ones.
    protected static PathSegments growPalette(PathSegments paletteTable, int size) {
        // size is a bit count, so size 4 means 16 entries. A palette already that long is returned
        // unchanged; otherwise its entries are copied into a new array whose added slots are zero.
        int num = ValueConverter.doubleToInt(MathOps.pow(2.0, size));
        if (paletteTable.getLength() < num) {
            int[] breaks = paletteTable.getBreaks();
            int[] newPaletteTable = new int[num];
            System.arraycopy(breaks, 0, newPaletteTable, 0, breaks.length);
            paletteTable = new IndexedPalette(newPaletteTable);
        }
        return paletteTable;
    }

    public int convert(IntRect sourceRegion, byte[] sourceData, int dataOffset, byte[] outputData, int outputDataOffset) {
        int res = 0;
        if (!this.initialized) {
            throw new XmpBaseException("The color converter is not initialized.");
        }

        if (sourceData == null) {
            throw new NullArgumentException("data");
        }

        // The second test rejects a negative dataOffset; an offset at or beyond the end of the
        // array fails the first.
        if (sourceData.length - dataOffset <= 0 || sourceData.length - dataOffset > sourceData.length) {
            throw new ArgumentOutOfRangeException("dataOffset", "Incorrect data offset.");
        }

        if (outputData == null) {
            throw new NullArgumentException("outputData");
        }

        // Unlike the source check, an offset equal to the length (no free bytes) passes here; only
        // negative offsets fail the second test.
        if (outputData.length - outputDataOffset < 0 || outputData.length - outputDataOffset > outputData.length) {
            throw new ArgumentOutOfRangeException("outputDataOffset", "Incorrect output data offset.");
        }

        // Only the overlap of the requested region and the configured work region is converted; an
        // empty overlap returns 0 and leaves the output alone.
        IntRect workRegion = IntRect.intersection(this.workRegion, sourceRegion);
        int targetWidth = workRegion.width();
        int targetHeight = workRegion.height();
        int left = workRegion.x();
        int xOffset = sourceRegion.x();
        if (targetWidth > 0 && targetHeight > 0) {
            int sourceBit = left * this.srcBitsPerPixel;
            int sourceYBytes = (workRegion.y() - sourceRegion.y()) * this.lineSize;
            // sourceData holds sourceRegion from dataOffset onward, so the left edge is measured
            // against sourceRegion.x(). For example, at 24 bits with region x 10 and work x 12, 36
            // - 30 = 6 bytes in, plus the whole rows skipped above.
            int sourceRegionOffset = dataOffset + sourceBit / 8 - xOffset * this.srcBitsPerPixel / 8 + sourceYBytes;
            int outRegionBytes = this.countOutputBytes(sourceBit, targetWidth, targetHeight);
            // The total counts one outRegionBytes stride for every row and is checked against the
            // free output space before any byte is written.
            res = outRegionBytes * targetHeight;
            if (outputData.length - outputDataOffset < res) {
                String message = StringUtils2.formatMessage("Not enough data to convert to, expected {0} bytes but got only {1} free bytes", res, outputData.length - outputDataOffset);

                throw new ArgumentOutOfRangeException("outputData", message);
            }

            this.convertPixels(sourceData, sourceRegionOffset, sourceBit, targetWidth, targetHeight, outputData, outputDataOffset, outRegionBytes);
        }

        return res;
    }

    public int convertPlanar(IntRect sourceRegion, byte[][] sourcePlanes, int sourceDataOffset, byte[] outputData, int outputDataOffset, int planeLineSize) {
        int res = 0;
        if (!this.initialized) {
            throw new XmpBaseException("The color converter is not initialized.");
        }

        if (sourcePlanes == null) {
            throw new NullArgumentException("data");
        }

        // Only the first plane's length is compared with the offset.
        if (sourcePlanes.length == 0 || sourcePlanes[0].length - sourceDataOffset <= 0 || sourcePlanes[0].length - sourceDataOffset > sourcePlanes[0].length) {
            throw new ArgumentOutOfRangeException("dataOffset", "Incorrect data offset.");
        }

        if (outputData == null) {
            throw new NullArgumentException("outputData");
        }

        if (outputData.length - outputDataOffset < 0 || outputData.length - outputDataOffset > outputData.length) {
            throw new ArgumentOutOfRangeException("outputDataOffset", "Incorrect output data offset.");
        }

        IntRect workRegion = IntRect.intersection(this.workRegion, sourceRegion);
        int targetWidth = workRegion.width();
        int targetHeight = workRegion.height();
        int left = workRegion.x();
        int xOffset = sourceRegion.x();
        if (targetWidth > 0 && targetHeight > 0) {
            int sourceBit = left * this.srcBitsPerPixel;
            int sourceYOffset = (workRegion.y() - sourceRegion.y()) * this.lineSize;
            int sourceRegionOffset = sourceDataOffset + sourceBit / 8 - xOffset * this.srcBitsPerPixel / 8 + sourceYOffset;
            int outRegionBytes = this.countOutputBytes(sourceBit, targetWidth, targetHeight);
            this.interleavePlanes(workRegion, sourcePlanes, sourceRegionOffset, sourceBit, targetWidth, targetHeight, outputData, outputDataOffset, outRegionBytes, planeLineSize);
            res = outRegionBytes * targetHeight;
        }

        return res;
    }

    protected void onInit() {
    }

    /**
     * Default planar path: copies one byte per channel for each pixel into an interleaved buffer
     * with lineSize row stride, then runs the ordinary convertPixels on it. The buffer keeps
     * sourceRegionOffset leading bytes, so the same offset addresses its first pixel. Plane reads
     * begin workRegion.y() rows of planeLineSize below sourceRegionOffset.
     */
    protected void interleavePlanes(IntRect workRegion, byte[][] sourcePlanes, int sourceRegionOffset, int sourceBit, int targetWidth, int targetHeight, byte[] outputData, int outputDataOffset, int outRegionBytes, int planeLineSize) {
        int channelCount = this.srcModel.getChannelCount();
        byte[] newData = new byte[sourceRegionOffset + this.lineSize * targetHeight];
        int channelStride = (sourceRegionOffset + workRegion.y() * planeLineSize);
        int newDataOffset = sourceRegionOffset;

        for (int i = 0; i < targetHeight; ++i) {
            int tmpIdx = newDataOffset + this.lineSize * i;
            for (int x = 0; x < targetWidth; ++x) {
                for (int c = 0; c < channelCount; ++c) {
                    newData[tmpIdx++] = sourcePlanes[c][channelStride + x];
                }
            }

            channelStride += planeLineSize;
        }

        this.convertPixels(newData, sourceRegionOffset, sourceBit, targetWidth, targetHeight, outputData, outputDataOffset, outRegionBytes);
    }

    protected abstract void convertPixels(byte[] data, int offset, int sourceBit, int targetWidth, int targetHeight, byte[] outputData, int outputDataOffset, int outRegionBytes);

    /**
     * Throws if indexedConverter is null. A version of 0, which is also the result when the
     * converter field is null, throws unless ServiceProvider reports Licensed. The returned array
     * holds bitsPerIndex bytes, and each must be below maxIndex or the call fails.
     */
    protected final byte[] mapIndexedData(Tag indexedConverter, ColorModel2 indexedConverterTarget, ColorModel2 originalFormat, int bitsPerIndex, int maxIndex) {
        byte[] indexedValues = new byte[bitsPerIndex];
        if (indexedConverter == null) {
            throw new NullArgumentException("indexedConverter");
        }
        int version = converter != null ? PayloadDecoder.readVersion(converter) : 0;
        if (version == 0 && ServiceProvider.create() != LicenseType.Licensed) {
            throw new NullArgumentException("indexedConverter", "The custom converter cannot be used in non-licensed mode.");
        }

        for (int i = 0; i < indexedValues.length; ++i) {
            int rawValue = (int) indexedValues[i] & 255;
            if (rawValue >= maxIndex) {
                throw new ArgumentOutOfRangeException("indexedConverter", StringUtils2.concatStrings("The converted value at map index ", IntConversions.formatIntDefault(i), " is not valid since it goes out of destination entries range."));
            }
        }

        return indexedValues;
    }

    /**
     * Must precede convert and convertPlanar. onInit runs only after every field is set, and
     * initialized becomes true only if nothing threw. Example of the destination check: a work
     * region from x 3 to 8 at 4 bits per pixel spans bits 12 to 31, bytes 1 to 3, so
     * destinationLineSize must be at least 3.
     */
    public void initialize(int sourceWidth, int sourceHeight, int sourceLineSize, PathSegments sourcePalette, ColorModel2 sourceColorModel, IntRect workRegion, PathSegments destinationPalette, ColorModel2 destinationColorModel, int destinationLineSize, int paletteOffset, Tag sourceIndexConverter, Tag destinationIndexConverter, int indexToReplace, Object converter) {
        width = sourceWidth;
        height = sourceHeight;
        lineSize = sourceLineSize;
        srcModel = sourceColorModel;
        workRegion.copyTo(this.workRegion);
        destLineSize = destinationLineSize;
        destModel = destinationColorModel;
        bitsPerPixel = destinationColorModel.getBitsPerPixel();
        startBit = this.workRegion.x() * bitsPerPixel;
        endBit = this.workRegion.right() * bitsPerPixel - 1;
        startByte = startBit / 8;
        endByte = endBit / 8;
        int requiredBytes = endByte - startByte + 1;
        this.converter = converter;
        if (destinationLineSize < requiredBytes) {
            throw new ArgumentOutOfRangeException("destinationLineSize", StringUtils2.concatStrings("Expected at least ", IntConversions.formatIntDefault(requiredBytes), " bytes for the line size, otherwise the destination data does not fit."));
        }

        srcBitsPerPixel = sourceColorModel.getBitsPerPixel();
        // Source rows round up to whole bytes: 10 pixels at 24 bits need (240 + 7) / 8 = 30.
        int requiredSrcLineSize = (srcBitsPerPixel * sourceWidth + 7) / 8;
        if (sourceLineSize < requiredSrcLineSize) {
            throw new ArgumentOutOfRangeException("lineSize", StringUtils2.concatStrings("Expected at least ", IntConversions.formatIntDefault(requiredSrcLineSize), " bytes for the line size, otherwise the source data does not fit."));
        }

        lastDestByte = ((width * bitsPerPixel) - 1) / 8;
        // Last source byte of a row that the work region's right edge reaches; countOutputBytes
        // compares against it.
        lastSrcByte = (this.workRegion.right() * srcBitsPerPixel - 1) / 8;
        pixelsPerByte = 8 / bitsPerPixel;
        srcPalette = sourcePalette;
        destPalette = destinationPalette;
        // The paletteOffset argument is kept in options.
        options = paletteOffset;
        srcIndexConverter = sourceIndexConverter;
        fallbackIndex = indexToReplace;
        destIndexConverter = destinationIndexConverter;
        this.onInit();
        initialized = true;
    }
}
