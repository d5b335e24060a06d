/*
 * Turns uncompressed TIFF sample bytes into packed ARGB ints or, for several 16-bit layouts, into
 * longs holding four 16-bit channels. The constructor captures directory values and a blend
 * colour, and the static builders make byte-indexed gray or palette tables. createColorConverter
 * picks one nested converter from the photometric value, the channel widths, the predictor, the
 * extra-sample value and the isSimple flag. Every converter it returns is an
 * AbstractRasterConverter, whose write and read walk raw blocks, crop to a frame and carry split
 * pixels over, calling the subclass's convert, advance and resetState. Odd channel widths go
 * through ChannelUnpacker, which unpacks bit-packed samples and scales them to bytes.
 */
package app.image.tiff.color;

import app.chart.settings.ImageFileDirectory;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.numeric.FixedPointMath;
import app.jpeg2000.pixel.YCbCrLookupDecoder;
import app.error.FormatException;
import app.geometry.util.ByteLookup;
import app.geometry.util.StreamHolder;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.io.files.ByteArraySource;
import app.psd.stream.ScratchStreamSource;
import app.tiff.field.TiffField;
import app.tiff.field.TiffImageReader;
import app.util.tables.Cursor2;
import app.util.tables.Transformer;
import xmp.error.XmpBaseException;

/**
 * The class is used by reading methods to convert 'raw' (uncompressed) data to color data.
 */
public abstract class TiffColorConverter implements StreamHolder
{
    /**
     * Holds the long array cached under tag 273, or the one under tag 324 when the directory
     * carries that tag, because the constructor loop overwrites the first read.
     */
    protected long[] redPrimaries;
    /**
     * True only once tag 323 yields a non-empty value. When true, createColorConverter hands
     * xPrimaryIndex and yPrimaryIndex to each converter as its width and height; when false it
     * hands over defaultRed and defaultGreen instead.
     */
    protected boolean hasPrimaries;

    /**
     * Rejects a null directory, and one whose first bits-per-sample entry is 0, before anything
     * else is read, so later code can rely on that first entry being non-zero.
     */
    protected TiffColorConverter(ImageFileDirectory options, int defaultRed, int defaultGreen){
    if(options == null)
    {
        throw new NullArgumentException("options");
    }

    if(options.getBitsPerSample()[0] == 0)
    {
        throw new FormatException("The bits per sample are not defined.");
    }

    // The extra data's ARGB value is used twice: whole, as the colour written for fully
    // transparent pixels, and split into bytes, as the backdrop blended under partly transparent
    // ones. Example: 0xFF336699 gives red 0x33, green 0x66 and blue 0x99.
    maxRgb = options.getExtraData().getArgbValue();
    alphaBlendRed = (maxRgb >> 16) & 0xFF;
    alphaBlendGreen = (maxRgb >> 8) & 0xFF;
    alphaBlendBlue = maxRgb & 0xFF;
    // Cached once here from the directory's total over all samples; getBitsPerPixel returns this
    // total, while the converters receive the first bits-per-sample entry instead.
    bitsPerPixel = options.getTotalBitsPerPixel();
    this.options = options;
        // Both arrays are first read from tags 273 and 279; the loop below replaces them with the
        // arrays of tags 324 and 325 when those tags appear.
        this.redPrimaries = options.readLongArrayCached(273);
        this.whitePoint = options.readLongArrayCached(279);
        // Every tag is tested against all four ids in turn, so if an id repeats, its last
        // occurrence wins.
        for (TiffField tiffField : options.getTags()) {
            if (tiffField.getTagId() == 324)
                this.redPrimaries = options.readLongArrayCached(324);
            if (tiffField.getTagId() == 325)
                this.whitePoint = options.readLongArrayCached(325);
            if (tiffField.getTagId() == 322)
            {
                // The value is coerced to int[]; a null or empty result leaves xPrimaryIndex at
                // its previous value, which is 0 unless set by an earlier tag.
                int[] xPrimaryValues = ValueConverter.coerce(tiffField.getValue(), int[].class);
                if (xPrimaryValues != null && xPrimaryValues.length > 0)
                {
                    // Masking with 0xFFFF reads the first value as unsigned 16-bit, so a value of
                    // -1 would become 65535.
                    xPrimaryIndex = xPrimaryValues[0] & 0xFFFF;
                }
            }
            if(tiffField.getTagId() == 323)
            {
                // Same unsigned 16-bit read as for tag 322. Only this tag switches hasPrimaries
                // on, so a directory with tag 322 but without 323 still makes createColorConverter
                // use defaultRed and defaultGreen.
                int[] yPrimaryValues =  ValueConverter.coerce(tiffField.getValue(), int[].class);
                if (yPrimaryValues != null && yPrimaryValues.length > 0)
                {
                    yPrimaryIndex = yPrimaryValues[0] & 0xFFFF;
                    this.hasPrimaries = true;
                }
            }
            this.defaultRed = defaultRed;
            this.defaultGreen = defaultGreen;
        }
}

    /**
     * Predictor 2 selects ByteLutDecoder, which adds each unpacked sample to the previous one of
     * its channel; any other predictor gets a plain ChannelUnpacker. Both multiply each sample by
     * its channel's factor before storing it as a byte.
     */
    private static Transformer createChannelConverter(ImageFileDirectory options, int[] bitsPerSample, double[] scales)
    {
        return options.getPredictor() == 2
                ? new ByteLutDecoder(bitsPerSample, scales)
                : new ChannelUnpacker(bitsPerSample, scales);
    }

    /**
     * Replaces each of count bytes in place with its entry in the 256-entry ByteLookup.entries
     * table, indexed by the unsigned byte value. A count of 0 or less leaves the array untouched.
     */
    public static void convertBytes(byte[] bytes, int offset, int count) {
        while (count-- > 0)
        {
            bytes[offset] = ByteLookup.entries[bytes[offset] & 255];
            offset++;
        }
    }

    /**
     * Gives each channel the factor 255 / (2^bits - 1), which stretches its full range to 0..255,
     * using only the low 16 bits of the width. Example: 4 bits gives 255 / 15 = 17, so sample 9
     * becomes 153; 8 bits gives 1.0 and 16 bits gives 255 / 65535.
     */
    private static double[] computeScales(int[] bits)
    {
        double[] scales = new double[bits.length];

        for (int idx = 0; idx < scales.length; idx++)
        {
            int sampleBits = bits[idx] & 0xFFFF;
            int channelMax = (1 << sampleBits) - 1;
            scales[idx] = (double) 255 / channelMax;
        }

        return scales;
    }

    @Override
    public ScratchStreamSource getSource()
    {
        return this.alphaMap;
    }

    /**
     * Returns a row count, not a byte count. It is the rows-per-strip value when that is non-zero
     * and no larger than the image length, and the image length otherwise. Example: length 100
     * with rows-per-strip 16 gives 16; rows-per-strip 0 or 500 gives 100.
     */
    public static int getBytesPerRow(ImageFileDirectory options)
    {
        int bytesPerCol = (int)options.getImageLength();
        long rawStripSize = options.getRowsPerStrip();
        // The strip value is read as unsigned 32-bit and capped at Integer.MAX_VALUE, so the int
        // cast cannot wrap negative; 0xFFFFFFFF becomes Integer.MAX_VALUE and then loses to the
        // image length.
        int maxStripSize = (rawStripSize & 0xFFFFFFFFL) > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)rawStripSize;
        return maxStripSize != 0 && maxStripSize <= bytesPerCol ? maxStripSize : bytesPerCol;
    }

    @Override
    public boolean isClosed() {
        return this.alphaPresent;
    }

    /**
     * Builds the colour table for photometric values 0, 1 and 3 and returns null for any other
     * value. Values 0 and 1 get a generated gray ramp, and 3 delegates to createPaletteTable. The
     * result is either a single row of per-level colours, indexed by a decoded level, or a table
     * indexed by a raw byte or 16-bit sample whose row lists the colours of every sample packed in
     * it.
     */
    public static int[][] createLookupTable(ImageFileDirectory options)
    {
        int[][] lookupTable = null;
        switch (options.getPhotometricInterpretation()) {
            case 0:
            case 1:
                // Only the first channel's width is used, and widths outside 1..16 are rejected
                // before any table is sized.
                int bitsPerSample = options.getBitsPerSample()[0];
                if (bitsPerSample < 1 || bitsPerSample > 16)
                {
                    throw new FormatException(StringUtils2.concat(StringUtils2.concatInt("Unsupported bits per sample (", bitsPerSample), ")."));
                }
                // Worked ranges: 1 bit gives 2 levels and 8 samples per byte, 4 bits gives 16
                // levels and 2 per byte, 8 bits gives 256 levels and 1 per byte. Widths above 8
                // give 0 here; that value is used only in the packed layout, where 16 bits resets
                // it to 1 below.
                int numLevels = 1 << bitsPerSample;
                int numEntriesPerPixel = 8 / bitsPerSample;
                int shiftFactor = 8;
                int numEntries = 256;
                double entryValueScale = 1.0D;
                int repeatCount = 255;
                // 16-bit samples index the table directly, so it gets 65536 single-entry rows, and
                // each level is divided by 257 to land in 0..255.
                if (bitsPerSample == 16) {
                    shiftFactor = 16;
                    numEntries = 65536;
                    entryValueScale = 257.0D;
                    numEntriesPerPixel = 1;
                    repeatCount = 65536;
                }

                int[] elementLookupTable = new int[numLevels];
                int levelMask = numLevels - 1;
                // The ramp walks from repeatCount toward 0 in levelMask equal steps. Example, 2
                // bits: the step is -255 / 3 = -85 and the walk starts at 255, so the four levels
                // are 255, 170, 85 and 0. For 16 bits the step is -255 * 257 / 65535 = -1,
                // starting from 65536.
                double step = (double)(-255) * entryValueScale / (double)levelMask;

                double accumulator = repeatCount;

                // Photometric 1 reverses the ramp so it rises from 0 (0, 85, 170, 255 for 2 bits),
                // making sample 0 black; photometric 0 keeps the falling ramp, making sample 0
                // white.
                if (options.getPhotometricInterpretation() == 1) {
                    step = -step;
                    accumulator = 0.0D;
                }

                for (int lvl = 0; lvl < numLevels; ++lvl) {
                    // 0.5 is added before the int conversion, and each entry is opaque gray with v
                    // in all three colour bytes. Example: v = 85 gives 0xFF555555.
                    int v = ValueConverter.doubleToInt(accumulator / entryValueScale + 0.5D);
                    elementLookupTable[lvl] = (255 << 24) | (v << 16) | (v << 8) | v;
                    accumulator += step;
                }


                // Only widths that divide a byte evenly, plus 16, can use the byte-indexed layout.
                // Other widths, and any image with predictor 2, get the single-row table, because
                // their converters work out each level themselves and look it up by that level.
                boolean isPacked = (bitsPerSample == 1 || bitsPerSample == 2 || bitsPerSample == 4 || bitsPerSample == 8 || bitsPerSample == 16);
                if (options.getPredictor() == 2 || !isPacked) {
                    lookupTable = new int[][] { elementLookupTable };
                    break;
                }
                // 65536 rows for 16 bits and 256 rows otherwise, one per possible raw value.
                lookupTable = new int[numEntries][];
                for (int rowOffset = 0; rowOffset < numEntries; rowOffset++) {
                    lookupTable[rowOffset] = new int[numEntriesPerPixel];
                    for (int pixOffset = 0; pixOffset < numEntriesPerPixel; pixOffset++) {
                        // Row r holds the colours of the samples packed into value r, most
                        // significant first. Example, 4 bits: row 0xA3 holds the colours of levels
                        // (0xA3 >> 4) & 15 = 10 and (0xA3 >> 0) & 15 = 3. With 8 or 16 bits the
                        // shift is 0, so row r holds only level r.
                        lookupTable[rowOffset][pixOffset] = elementLookupTable[rowOffset >> shiftFactor - (pixOffset + 1) * bitsPerSample & levelMask];
                    }
                }
                break;
            // Palette images take their colours from the directory's colour map instead of a ramp;
            // the same layout rules apply.
            case 3:
                lookupTable = createPaletteTable(options);
                break;
        }

        return lookupTable;
    }

    /**
     * Builds the palette table from getProfile, whose getBreaks values are used directly as packed
     * ARGB colours. Throws FormatException when the width is outside 1..16, when there is no map,
     * or when the map does not hold exactly 2^bits entries, so that every level has a colour.
     */
    public static int[][] createPaletteTable(ImageFileDirectory options)
    {
        int bitsPerSample = options.getBitsPerSample()[0];
        if (bitsPerSample < 1 || bitsPerSample > 16)
        {
            throw new FormatException(StringUtils2.concat(StringUtils2.concatInt("Unsupported bits per sample (", bitsPerSample), ")."));
        }
        // As in createLookupTable, 16-bit samples get 65536 rows of one entry each, and narrower
        // widths get 256 rows indexed by a raw byte.
        int entriesPerPixel = 8 / bitsPerSample;
        int entryCount;
        int shift;

        if (bitsPerSample == 16)
        {
            entryCount = 0x10000;
            shift = 16;
            entriesPerPixel = 1;
        }
        else
        {
            shift = 8;
            entryCount = 256;
        }

        int colorCount = 1 << bitsPerSample;

        PathSegments c = options.getProfile();
        if (c == null)
        {
            throw new FormatException("The color map is not defined in the palettized image.");
        }
        if (c.getLength() != colorCount)
        {
            throw new FormatException("Color map entries must contain 2**(bits per sample) values.");
        }

        // The length check above guarantees colorCount entries here, so both copy paths stay in
        // bounds.
        int[] colors = c.getBreaks();
        int[][] lookupTable = null;

        boolean isPacked = (bitsPerSample == 1 || bitsPerSample == 2 || bitsPerSample == 4 || bitsPerSample == 8 || bitsPerSample == 16);

        // The byte-indexed layout needs no predictor and a width that packs evenly into bytes or
        // is 16. Otherwise the single row is a copy of the first colorCount map entries, looked up
        // per decoded level.
        if (options.getPredictor() != 2 && isPacked)
        {
            lookupTable = new int[entryCount][];
            int levelMask = colorCount - 1;

            for (int i = 0; i < entryCount; i++)
            {
                lookupTable[i] = new int[entriesPerPixel];
                for (int j = 0; j < entriesPerPixel; j++)
                {
                    // Example, 2 bits: row 0x1B holds map entries 0, 1, 2 and 3, taken from the
                    // bit pairs 00, 01, 10 and 11 from the top down.
                    lookupTable[i][j] = colors[i >> shift - (j + 1) * bitsPerSample & levelMask];
                }
            }
        }
        else
        {
            lookupTable = new int[][]{new int[colorCount]};
            System.arraycopy(colors, 0, lookupTable[0], 0, colorCount);
        }

        return lookupTable;
    }

    /**
     * The reader stored here supplies the samples-per-pixel that createColorConverter sets as the
     * byte step of gray and palette converters. It must therefore be set before that method is
     * called for photometric 0, 1 or 3.
     */
    public void setCallback(TiffImageReader callback)
    {
        this.converterCallback = callback;
    }

    public TiffImageReader getCallback()
    {
        return this.converterCallback;
    }

    /**
     * Chooses a converter for the directory's photometric value, then fixes its byte step. Within
     * each case the choice depends on the channel bit widths, predictor 2 or not, the
     * extra-samples value and, for photometric 2, the isSimple flag, which asks for long[] output
     * with 16-bit channels. Width and height come from xPrimaryIndex and yPrimaryIndex when
     * hasPrimaries is set and from defaultRed and defaultGreen otherwise; the unpacking paths of
     * photometric 5, 6 and 8 always use the defaults. Any combination without a converter ends in
     * FormatException.
     */
    public Cursor2 createColorConverter(ImageFileDirectory options, int[][] lookupTable, IntRect bounds, boolean isSimple) {
        AbstractRasterConverter converter = null;
        Transformer byteLut;
        int bitsPerSample;
        int intYPrimary;
        int intXPrimary;
        switch (options.getPhotometricInterpretation()) {
            case 0:
            case 1:
            case 3:
            {
                // Gray and palette converters all index this table, so a null table is rejected
                // here rather than at the first pixel.
                if (lookupTable == null)
                {
                    throw new NullArgumentException("lut");
                }

                if (this.hasPrimaries)
                {
                    intXPrimary = this.xPrimaryIndex;
                    intYPrimary = this.yPrimaryIndex;
                }
                else
                {
                    intXPrimary = this.defaultRed;
                    intYPrimary = this.defaultGreen;
                }

                // 16-bit samples: with predictor 2, a 16-bit running sum indexes the single table
                // row. Otherwise each sample, read in the file's byte order, indexes the 65536-row
                // table, and isSimple widens the result to long output.
                if (options.getBitsPerSample()[0] == 16)
                {
                    if (options.getPredictor() == 2)
                    {
                        converter = new LookupShortConverter(options.getBitsPerSample()[0], intXPrimary, intYPrimary, lookupTable[0], bounds);
                    }
                    else
                    {
                        converter = new PaletteShortConverter(options.getBitsPerSample()[0], intXPrimary, intYPrimary, lookupTable, bounds, options.getByteOrder(), isSimple);
                    }
                }
                else if (options.getBitsPerSample()[0] == 1 || options.getBitsPerSample()[0] == 2 || options.getBitsPerSample()[0] == 4 || options.getBitsPerSample()[0] == 8)
                {
                    // Widths 1, 2, 4 and 8 pack evenly into bytes. Predictor 2 uses the
                    // running-level converter over the single row; otherwise one table row per raw
                    // byte gives every pixel packed in that byte.
                    if (options.getPredictor() == 2)
                    {
                        converter = new PaletteNibbleConverter(options.getBitsPerSample()[0], intXPrimary, intYPrimary, lookupTable[0], bounds);
                    }
                    else
                    {
                        converter = new PaletteConverter(options.getBitsPerSample()[0], intXPrimary, intYPrimary, lookupTable, bounds);
                    }
                }
                else
                {
                    // Any other width goes through a ChannelUnpacker with scale 1.0, so the
                    // unpacked sample itself indexes the single table row. This path accepts only
                    // one channel.
                    int[] bitsPerSamples1 = options.getBitsPerSample();

                    if (bitsPerSamples1.length != 1)
                    {
                        throw new FormatException(StringUtils2.concatStrings("The grayscale color converter supports only single channel. Found ", IntConversions.formatIntDefault(bitsPerSamples1.length), " channels instead."));
                    }

                    byteLut = createChannelConverter(options, bitsPerSamples1, new double[] { 1.0d });
                    converter = new ChannelLutConverter(options.getBitsPerSample()[0], intXPrimary, intYPrimary, lookupTable[0], bounds, byteLut);
                }

                // Sets the byte step to the samples-per-pixel of the callback's frame options,
                // read as unsigned 16-bit; a value of 0 is raised to 1 at the end of the method.
                converter.skip(this.converterCallback.getFrameOptions().getSamplesPerPixel() & 0xFFFF);
                break;
            }
            // With isSimple, photometric 2 keeps 16-bit channels in long[] output and handles only
            // three or four 16-bit channels; every other combination produces int[] ARGB.
            case 2:
            {
                int[] bitsPerSamples3 = options.getBitsPerSample();
                bitsPerSample = options.getBitsPerSample()[0];
                int intXPrimary2;
                int intYPrimary2;

                if (this.hasPrimaries)
                {
                    intXPrimary2 = this.xPrimaryIndex;
                    intYPrimary2 = this.yPrimaryIndex;
                }
                else
                {
                    intXPrimary2 = this.defaultRed;
                    intYPrimary2 = this.defaultGreen;
                }

                // The isSimple branch always ends here: either with one of the long-output
                // converters, or with a FormatException that lists every channel width.
                if (isSimple)
                {
                    // 16 bits per channel kept as 64-bit colors
                    if (bitsPerSamples3.length == 4 && (bitsPerSamples3[0] & 0xFFFF) == 16 && (bitsPerSamples3[1] & 0xFFFF) == 16
                            && (bitsPerSamples3[2] & 0xFFFF) == 16 && (bitsPerSamples3[3] & 0xFFFF) == 16)
                    {
                        // With four 16-bit channels, extra-samples 1 selects the converters that
                        // divide colour by alpha while staying at 16 bits; any other value keeps
                        // the samples as read.
                        if (options.getExtraSamples() == 1)
                        {
                            if (options.getPredictor() == 2)
                                converter = new Argb64PremultipliedConverter(bitsPerSample, intXPrimary2, intYPrimary2, bounds, this.options.getByteOrder());
                            else
                                converter = new Argb64UnpremultipliedWideConverter(bitsPerSample, intXPrimary2, intYPrimary2, bounds, this.options.getByteOrder());
                        }
                        else
                        {
                            if (options.getPredictor() == 2)
                                converter = new Argb64PackedPredictorConverter(bitsPerSample, intXPrimary2, intYPrimary2, bounds, this.options.getByteOrder());
                            else
                                converter = new Argb64PackedConverter(bitsPerSample, intXPrimary2, intYPrimary2, bounds, this.options.getByteOrder());
                        }
                    }
                    else if (bitsPerSamples3.length == 3 && (bitsPerSamples3[0] & 0xFFFF) == 16 && (bitsPerSamples3[1] & 0xFFFF) == 16
                            && (bitsPerSamples3[2] & 0xFFFF) == 16)
                    {
                        // Three 16-bit channels are stored with alpha forced to 0xFFFF.
                        if (options.getPredictor() == 2)
                            converter = new Rgb48PredictorConverter(bitsPerSample, intXPrimary2, intYPrimary2, bounds, this.options.getByteOrder());
                        else
                            converter = new Rgb48WideConverter(bitsPerSample, intXPrimary2, intYPrimary2, bounds, this.options.getByteOrder());
                    }

                    // Builds the error text from every channel width; for example, widths 16, 16,
                    // 8 give "Unsupported bits per sample (16, 16, 8).".
                    if (converter == null)
                    {
                        String message = "Unsupported bits per sample (";
                        for (int idx = 0; idx < bitsPerSamples3.length; idx++)
                        {
                            message = StringUtils2.concatInt(message, bitsPerSamples3[idx]);
                            if (idx < bitsPerSamples3.length - 1)
                            {
                                message = StringUtils2.concat(message, ", ");
                            }
                        }
                        throw new FormatException(StringUtils2.concat(message, ")."));
                    }
                    break;
                }

                // Four or more channels: extra-samples 1 picks converters that divide colour by
                // alpha, while 0 or 2 picks converters that copy the fourth channel as alpha. Any
                // other extra-samples value leaves converter null, which ends in FormatException.
                if (
                    bitsPerSamples3.length >= 4)
                {

                    if (options.getExtraSamples() == 1) {
                        // 8-bit channels take the fixed-layout converters; the check reads the low
                        // 16 bits of the first four width entries.
                        if (bitsPerSample >= 32 && bitsPerSample % 8 == 0 &&
                                (bitsPerSamples3[0] & 0xFFFF) == 8 && (bitsPerSamples3[1] & 0xFFFF) == 8 &&
                                (bitsPerSamples3[2] & 0xFFFF) == 8 && (bitsPerSamples3[3] & 0xFFFF) == 8) {
                            if (options.getPredictor() == 2) {
                                converter = new Argb32UnpremultipliedConverter(bitsPerSample, intXPrimary2, intYPrimary2, bounds);
                                break;
                            }
                            converter = new ArgbUnpremultipliedConverter(bitsPerSample, intXPrimary2, intYPrimary2, bounds);
                            break;
                        }
                        // 16-bit channels have colour divided by alpha and are then reduced to 8
                        // bits each.
                        if (bitsPerSample == 64 && (bitsPerSamples3[0] & 0xFFFF) == 16 && (bitsPerSamples3[1] & 0xFFFF) == 16 && (bitsPerSamples3[2] & 0xFFFF) == 16 && (bitsPerSamples3[2] & 0xFFFF) == 16) {
                            if (options.getPredictor() == 2) {
                                converter = new Argb64UnpremultiplyPredictorConverter(bitsPerSample, intXPrimary2, intYPrimary2, bounds, this.options.getByteOrder());
                                break;
                            }
                            converter = new Argb64UnpremultipliedConverter(bitsPerSample, intXPrimary2, intYPrimary2, bounds, this.options.getByteOrder());
                            break;
                        }
                        // Any other widths are unpacked and stretched to bytes with computeScales,
                        // and LutArgbConverter then divides colour by alpha.
                        byteLut = createChannelConverter(options, bitsPerSamples3, computeScales(bitsPerSamples3));
                        converter = new LutArgbConverter(bitsPerSample, intXPrimary2, intYPrimary2, bounds, byteLut);
                        break;
                    }
                    // Extra-samples 0 or 2 copy the fourth channel as alpha, unchanged.
                    if (options.getExtraSamples() == 2 || options.getExtraSamples() == 0)
                    {
                        if (bitsPerSample >= 32 && bitsPerSample % 8 == 0 && (bitsPerSamples3[0] & 0xFFFF) == 8 && (bitsPerSamples3[1] & 0xFFFF) == 8 && (bitsPerSamples3[2] & 0xFFFF) == 8 && (bitsPerSamples3[3] & 0xFFFF) == 8)
                        {
                            if (options.getPredictor() == 2)
                                converter = new ArgbPredictorConverter(bitsPerSample, intXPrimary2, intYPrimary2, bounds);
                            else
                                converter = new ArgbPackedConverter(bitsPerSample, intXPrimary2, intYPrimary2, bounds);
                            break;
                        }
                        if (bitsPerSample == 64 && (bitsPerSamples3[0] & 0xFFFF) == 16 && (bitsPerSamples3[1] & 0xFFFF) == 16 && (bitsPerSamples3[2] & 0xFFFF) == 16 && (bitsPerSamples3[3] & 0xFFFF) == 16)
                        {
                            if (options.getPredictor() == 2)
                                converter = new Argb64ToArgbConverter(bitsPerSample, intXPrimary2, intYPrimary2, bounds, this.options.getByteOrder());
                            else
                                converter = new Argb64Converter(bitsPerSample, intXPrimary2, intYPrimary2, bounds, this.options.getByteOrder());
                            break;
                        }
                        // Other widths are unpacked to bytes and packed in channel order red,
                        // green, blue, alpha, without any alpha division.
                        byteLut = createChannelConverter(options, bitsPerSamples3, computeScales(bitsPerSamples3));
                        converter = new ArgbLutConverter(bitsPerSample, intXPrimary2, intYPrimary2, bounds, byteLut);
                        break;
                    }
                } else if (
                        bitsPerSamples3.length >= 3)
                {

                    // Three channels without alpha: the 8-bit and 16-bit layouts have fixed
                    // converters, other widths go through the channel unpacker, and all three
                    // paths give opaque pixels.
                    if (bitsPerSample >= 24 && bitsPerSample % 8 == 0 &&
                            (bitsPerSamples3[0] & 0xFFFF) == 8 && (bitsPerSamples3[1] & 0xFFFF) == 8 && (bitsPerSamples3[2] & 0xFFFF) == 8)
                    {
                        if (options.getPredictor() == 2)
                            converter = new RgbPredictorConverter(bitsPerSample, intXPrimary2, intYPrimary2, bounds);
                        else
                        {
                            converter = new RgbConverter(bitsPerSample, intXPrimary2, intYPrimary2, bounds);
                        }
                        break;
                    }
                    if (bitsPerSample == 48 && (bitsPerSamples3[0] & 0xFFFF) == 16 && (bitsPerSamples3[1] & 0xFFFF) == 16 && (bitsPerSamples3[2] & 0xFFFF) == 16)
                    {
                        if (options.getPredictor() == 2)
                            converter = new Rgb48ArgbPredictorConverter(bitsPerSample, intXPrimary2, intYPrimary2, bounds, this.options.getByteOrder());
                        else
                            converter = new Rgb48AlphaConverter(bitsPerSample, intXPrimary2, intYPrimary2, bounds, this.options.getByteOrder());
                        break;
                    }

                    byteLut = createChannelConverter(options, bitsPerSamples3, computeScales(bitsPerSamples3));
                    converter = new LutRgbConverter(bitsPerSample, intXPrimary2, intYPrimary2, bounds, byteLut);
                    break;
                }
                // Fewer than three channels leaves converter null, which leads to the
                // FormatException after the switch.
                break;
            }
            // Photometric 5 builds converters only when the directory has no ink names. With ink
            // names, or with a channel layout that none of the three branches matches, converter
            // stays null and the method throws.
            case 5:
            {
                if(options.getInkNames() == null)
                {
                    int[] bitsPerSamples5 = options.getBitsPerSample();
                    int intXPrimary4;
                    int intYPrimary4;

                    if(this.hasPrimaries)
                    {
                        intXPrimary4 = this.xPrimaryIndex;
                        intYPrimary4 = this.yPrimaryIndex;
                    }
                    else
                    {
                      intXPrimary4 = this.defaultRed;
                      intYPrimary4 = this.defaultGreen;
                    }

                    // Extra-samples 1 with four 8-bit channels selects converters that read the
                    // fifth byte of each pixel as alpha; other widths here leave converter null.
                    if(options.getExtraSamples() == 1 && bitsPerSamples5.length >= 4)
                    {
                        bitsPerSample = options.getBitsPerSample()[0];
                        if(bitsPerSample >= 32 && bitsPerSample % 8 == 0 && (bitsPerSamples5[0] & 0xFFFF) == 8 && (bitsPerSamples5[1] & 0xFFFF) == 8 && (bitsPerSamples5[2] & 0xFFFF) == 8 && (bitsPerSamples5[3] & 0xFFFF) == 8)
                        {
                            if(options.getPredictor() == 2)
                                converter = new CmykaPredictorConverter(options.getIccProfile(), options.getBitsPerSample()[0], intXPrimary4, intYPrimary4, bounds);
                            else
                                converter = new CmykaConverter(options.getIccProfile(), options.getBitsPerSample()[0], intXPrimary4, intYPrimary4, bounds);
                        }
                    } else if(options.getExtraSamples() == 0 && bitsPerSamples5.length >= 4)
                    {
                         // Extra-samples 0: 8-bit CMYK has fixed converters. Other widths are
                         // unpacked and stretched to bytes, and that path always uses defaultRed
                         // and defaultGreen as width and height.
                         bitsPerSample = options.getBitsPerSample()[0];
                         if(bitsPerSample >= 32 && bitsPerSample % 8 == 0 && (bitsPerSamples5[0] & 0xFFFF) == 8 && (bitsPerSamples5[1] & 0xFFFF) == 8 && (bitsPerSamples5[2] & 0xFFFF) == 8 && (bitsPerSamples5[3] & 0xFFFF) == 8)
                         {
                             if(options.getPredictor() == 2)
                                 converter = new CmykPredictorConverter(options.getIccProfile(), options.getBitsPerSample()[0], intXPrimary4, intYPrimary4, bounds);
                             else
                                 converter = new CmykConverter(options.getIccProfile(), options.getBitsPerSample()[0], intXPrimary4, intYPrimary4, bounds);
                         }
                         else
                         {
                             Transformer transformer = createChannelConverter(options, bitsPerSamples5, computeScales(bitsPerSamples5));
                             converter = new CmykLutConverter(options.getIccProfile(), options.getBitsPerSample()[0], this.defaultRed, this.defaultGreen, bounds, transformer);
                         }
                    } else if(options.getExtraSamples() == 2 && bitsPerSamples5.length > 4 && (bitsPerSamples5[0] & 0xFFFF) == 8 && (bitsPerSamples5[1] & 0xFFFF) == 8 && (bitsPerSamples5[2] & 0xFFFF) == 8 && (bitsPerSamples5[3] & 0xFFFF) == 8 && (bitsPerSamples5[4] & 0xFFFF) == 8)
                    {
                        // Extra-samples 2 needs five 8-bit channels; these converters copy the
                        // fifth channel as alpha and throw UnsupportedFormatException when an ICC
                        // profile is present.
                        if(options.getPredictor() == 2)
                            converter = new CmykaRowPredictorConverter(options.getIccProfile(), options.getBitsPerSample()[0], intXPrimary4, intYPrimary4, bounds.copy());
                        else
                            converter = new CmykaRowConverter(options.getIccProfile(), options.getBitsPerSample()[0], intXPrimary4, intYPrimary4, bounds.copy());
                    }
                }
                break;
            }
            // Photometric 6 converts through the lookupTable inherited from YCbCrLookupDecoder,
            // which combines the three channel bytes into RGB.
            case 6:
            {
                int[] bitsPerSamples6 = options.getBitsPerSample();

                if (this.hasPrimaries)
                {
                    intXPrimary = this.xPrimaryIndex;
                    intYPrimary = this.yPrimaryIndex;
                }
                else
                {
                    intXPrimary = this.defaultRed;
                    intYPrimary = this.defaultGreen;
                }

                // With fewer than three channels, or with any extra samples, converter stays null
                // and the method throws.
                if (bitsPerSamples6.length >= 3 && options.getExtraSamples() == 0)
                {
                    bitsPerSample = options.getBitsPerSample()[0];
                    // The fixed converters need the same 8-bit channel check as photometric 2. Any
                    // other widths go to the unpacking converter, which always takes defaultRed
                    // and defaultGreen.
                    if (bitsPerSample >= 24 && bitsPerSample % 8 == 0 && (bitsPerSamples6[0] & 0xFFFF) == 8 && (bitsPerSamples6[1] & 0xFFFF) == 8 && (bitsPerSamples6[2] & 0xFFFF) == 8)
                        converter = options.getPredictor() == 2 ? new RgbPlanarPredictorConverter(options.getBitsPerSample()[0], intXPrimary, intYPrimary, bounds, options) : new RgbPlanarConverter(options.getBitsPerSample()[0], intXPrimary, intYPrimary, bounds, options);
                    else
                        converter = new LutRgbPlanarConverter(options.getBitsPerSample()[0], this.defaultRed, this.defaultGreen, bounds, options, createChannelConverter(options, bitsPerSamples6, computeScales(bitsPerSamples6)));
                }
                break;
            }
            // Photometric 8 with three or more channels and extra-samples 0: 8-bit channels go to
            // the Lab converters, and other widths are unpacked, stretched to bytes and converted
            // by LutColorConverter.
            case 8:
            {
                int[] bitsPerSamples4 = options.getBitsPerSample();
                int intYPrimary3;

                if (this.hasPrimaries)
                {
                    intXPrimary = this.xPrimaryIndex;
                    intYPrimary3 = this.yPrimaryIndex;
                }
                else
                {
                    intXPrimary = this.defaultRed;
                    intYPrimary3 = this.defaultGreen;
                }

                if (bitsPerSamples4.length >= 3 && options.getExtraSamples() == 0)
                {
                    bitsPerSample = options.getBitsPerSample()[0];
                    if (bitsPerSample >= 24 && bitsPerSample % 8 == 0 && (bitsPerSamples4[0] & 0xFFFF) == 8 && (bitsPerSamples4[1] & 0xFFFF) == 8 && (bitsPerSamples4[2] & 0xFFFF) == 8)
                    {
                        if (options.getPredictor() == 2)
                        {
                            converter = new LabByteConverter(options.getBitsPerSample()[0], intXPrimary, intYPrimary3, bounds);
                        }
                        else
                        {
                            converter = new LabConverter(options.getBitsPerSample()[0], intXPrimary, intYPrimary3, bounds);
                        }
                    }
                    else
                    {
                        byteLut = createChannelConverter(options, bitsPerSamples4,
                                computeScales(bitsPerSamples4));
                        converter = new LutColorConverter(options.getBitsPerSample()[0], this.defaultRed, this.defaultGreen, bounds, byteLut);
                    }
                }
                break;
            }
        }

        // Reached for any photometric value outside 0, 1, 2, 3, 5, 6 and 8, and for every
        // combination above that assigned no converter.
        if (converter == null)
        {
            throw new FormatException("The specified Tiff file format options are not supported. Cannot create raw data to color data converter.");
        }

        // A converter still at step 0 gets 1. convertPixels multiplies each byte advance by the
        // step, so with 0 it would keep rereading the same bytes.
        if (converter.position() == 0)
        {
            converter.skip(1);
        }

        return converter;
    }

    /**
     * Flattens 8-bit ARGB pixels onto the blend colour in place. Alpha 0 becomes the whole
     * extra-data ARGB value, alpha 255 is left alone, and anything else becomes opaque c * a / 255
     * + bg * (255 - a) / 255 per channel, using integer division. Example: red 200 at alpha 128
     * over backdrop red 255 gives 100 + 127 = 227.
     */
    protected final void premultiplyArgb(int[] dstBuf, int offset, int count)
    {
        int endPos = count + offset;
        while (offset < endPos)
        {
            // The unsigned shift keeps alpha in 0..255 even when the top bit is set; a signed
            // shift would make it negative.
            int alpha = dstBuf[offset] >>> 24;
            if (alpha == 0)
            {
                dstBuf[offset] = this.maxRgb;
            }
            else if (alpha != 0xFF)
            {
                int r = (dstBuf[offset] >> 16) & 0xFF;
                int g = (dstBuf[offset] >> 8) & 0xFF;
                int b = dstBuf[offset] & 0xFF;

                r = ((byte)((r * alpha / 0xFF) + this.alphaBlendRed * (0xFF - alpha) / 0xFF)) & 0xFF;
                g = ((byte)((g * alpha / 0xFF) + this.alphaBlendGreen * (0xFF - alpha) / 0xFF)) & 0xFF;
                b = ((byte)((b * alpha / 0xFF) + this.alphaBlendBlue * (0xFF - alpha) / 0xFF)) & 0xFF;

                if (r < 0)
                    r = 0;
                else if (r > 255)
                    r = 255;
                if (g < 0)
                    g = 0;
                else if (g > 255)
                    g = 255;
                if (b < 0)
                    b = 0;
                else if (b > 255)
                    b = 255;

                dstBuf[offset] = (0xFF << 24) | (r << 16) | (g << 8) | b;
            }
            offset++;
        }
    }

    /**
     * The same compositing for long pixels with 16-bit channels, in alpha, red, green, blue order
     * from the top bits down. Alpha 0 becomes the opaque backdrop, alpha 0xFFFF is kept, and
     * anything else is blended and made opaque.
     */
    protected final void premultiplyArgb64(long[] dstBuf, int offset, int count)
    {
        int endPos = count + offset;
        // Each 8-bit backdrop byte is widened to 16 bits by repeating it, so 0x80 becomes 0x8080
        // and 0xFF becomes 0xFFFF.
        long bgR = ((long)this.alphaBlendRed | ((long)this.alphaBlendRed << 8));
        long bgG = ((long)this.alphaBlendGreen | ((long)this.alphaBlendGreen << 8));
        long bgB = ((long)this.alphaBlendBlue | ((long)this.alphaBlendBlue << 8));
        long defaultA = 0xFFFF;
        long defaultVal = bgR << 32 | defaultA << 48 | bgG << 16 | bgB;

        while (offset < endPos)
        {
            // The signed long shift copies the sign bit, so the 0xFFFF mask is what makes alpha
            // values of 0x8000 and above read correctly.
            long alpha = dstBuf[offset] >> 48 & 0xFFFF;
            if (alpha == 0)
            {
                dstBuf[offset] = defaultVal;
            }
            else if (alpha != 0xFFFF)
            {
                long r = (dstBuf[offset] >> 32) & 0xFFFF;
                long g = (dstBuf[offset] >> 16) & 0xFFFF;
                long b = dstBuf[offset] & 0xFFFF;

                // Example: red 0x8000 at alpha 0x8000 over backdrop red 0xFFFF gives 0x4000 +
                // 0x7FFF = 0xBFFF.
                r = r * alpha / 0xFFFF + bgR * (0xFFFF - alpha) / 0xFFFF;
                g = g * alpha / 0xFFFF + bgG * (0xFFFF - alpha) / 0xFFFF;
                b = b * alpha / 0xFFFF + bgB * (0xFFFF - alpha) / 0xFFFF;

                if (r < 0)
                    r = 0;
                else if (r > 0xFFFF)
                    r = 0xFFFF;
                if (g < 0)
                    g = 0;
                else if (g > 0xFFFF)
                    g = 0xFFFF;
                if (b < 0)
                    b = 0;
                else if (b > 0xFFFF)
                    b = 0xFFFF;

                dstBuf[offset] = 0xFFFF000000000000L | (r << 32) | (g << 16) | b;
            }
            offset++;
        }
    }

    /**
     * Width and height given to converters when hasPrimaries is false, and always on the unpacking
     * paths of photometric 5, 6 and 8.
     */
    private int defaultRed;
    private int defaultGreen;
    /**
     * Hold the first values of tags 322 and 323, read as unsigned 16-bit; they serve as converter
     * width and height only while hasPrimaries is set.
     */
    protected int xPrimaryIndex;
    protected int yPrimaryIndex;
    private boolean alphaPresent;
    /**
     * The whole ARGB value written for fully transparent pixels by premultiplyArgb; its three
     * colour bytes are also kept separately below as the blend backdrop.
     */
    private int maxRgb;
    private int alphaBlendRed;
    private int alphaBlendGreen;
    private int alphaBlendBlue;
    private ImageFileDirectory options;
    private final int bitsPerPixel;
    private ScratchStreamSource sourceMap;
    private ScratchStreamSource alphaMap;
    /**
     * Reader that supplies frame options; createColorConverter dereferences it when building gray
     * and palette converters.
     */
    private TiffImageReader converterCallback;
    protected long[] whitePoint;

    /**
     * True only when alpha is enabled, the extra-sample field is set and its value is 1, the same
     * value that makes createColorConverter pick alpha-dividing converters for photometric 2.
     */
    public boolean isAlphaPremultiplied()
    {
        return this.options.isAlphaEnabled() && this.options.isExtraSampleSet() && this.options.getExtraSamples() == 1;
    }

    public int getDefaultRed()
    {
        return this.defaultRed;
    }

    public int getDefaultGreen()
    {
        return this.defaultGreen;
    }

    @Override
    public ScratchStreamSource getStream()
    {
        return this.sourceMap;
    }

    public ImageFileDirectory getOptions()
    {
        return this.options;
    }

    /**
     * Total bits over all samples of a pixel, cached in the constructor.
     */
    public int getBitsPerPixel()
    {
        return this.bitsPerPixel;
    }

    /**
     * Returns the same row count as getBytesPerRow for the stored directory.
     */
    public int getPixelStride()
    {
        return getBytesPerRow(this.options);
    }

    /**
     * Gray or palette converter for 16-bit samples with predictor 2: each sample is a delta added
     * to a running 16-bit sum, and that sum indexes the single table row.
     */
    static final class LookupShortConverter extends AbstractRasterConverter
    {
        private int sum;
        private final int[] lut;

        public LookupShortConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, int[] lut, IntRect bounds)
        {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);
            this.lut = lut;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            int[] int_pixels = (int[]) pixels;
            final int[] lUt = this.lut;
            int acc = this.sum;

            for (int i = 0; i < size; i++)
            {
                // The sample is always read low byte first here, whatever the directory's byte
                // order.
                int v = rawData[rawDataOffset] & 0xFF | (rawData[rawDataOffset + 1] & 0xFF) << 8;
                // The sum wraps at 65536: a sum of 65530 plus a delta of 10 gives 4.
                acc = (acc + v) & 0xFFFF;
                int_pixels[pixelOffset[0]++] = lUt[acc & 0xFFFF];
                rawDataOffset += 2;
            }

            this.sum = acc;
        }

        /**
         * Runs the same sums without writing pixels, so pixels skipped outside the frame still
         * bring the predictor to the right value.
         */
        @Override
        protected final void advance(byte[] data, int byteOffset, int bitOffset, int size)
        {
            int acc = this.sum;

            for (int i = 0; i < size; i++)
            {
                int v = data[byteOffset] & 0xFF | (data[byteOffset + 1] & 0xFF) << 8;
                acc = (acc + v) & 0xFFFF;
                byteOffset += 2;
            }

            this.sum = acc;
        }

        /**
         * Called at each row start, because every row's deltas begin again from 0.
         */
        @Override
        protected final void resetState()
        {
            this.sum = 0;
        }
    }

    /**
     * Looks up 16-bit samples in the 65536-row table, reading the two bytes in the directory's
     * order: 0x4949 means low byte first, and any other value means high byte first.
     */
    static final class PaletteShortConverter extends AbstractRasterConverter
    {
        private final int[][] lut;
        private final boolean littleEndian;
        private final boolean wide;

        public PaletteShortConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, int[][] lut, IntRect bounds, int orderType, boolean wide)
        {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds.copy());

            this.lut = lut;
            this.littleEndian = orderType == 0x4949;
            this.wide = wide;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            int[] curPixel;
            final int[][] lUt = this.lut;
            boolean isLittleEndian = this.littleEndian;

            // Wide output widens each 8-bit channel of the table colour to 16 bits by repeating
            // it, so 0xAB becomes 0xABAB, and packs alpha, red, green and blue from bit 48 down
            // into a long.
            if(this.wide)
            {
                long[] long_pixels = ValueConverter.castTo(pixels, long[].class);

                for(int i = 0; i < size; ++i) {
                    curPixel = lUt[((isLittleEndian ? (rawData[rawDataOffset] & 255) | ((rawData[rawDataOffset + 1] & 255) << 8) : ((rawData[rawDataOffset] & 255) << 8) | (rawData[rawDataOffset + 1] & 255)) & '\uffff') & '\uffff'];
                    int a = curPixel[0] >>> 24;
                    int r = curPixel[0] >> 16 & 255;
                    int g = curPixel[0] >> 8 & 255;
                    int b = curPixel[0] & 255;
                    long_pixels[pixelOffset[0]++] = (long)(r << 8 | r) << 32 | (long)(g << 8 | g) << 16 | (long)(a | a << 8) << 48 | (long)(b << 8 | b);
                    rawDataOffset += 2;
                }
            }
            else {
                int[] int_pixels = ValueConverter.castTo(pixels, int[].class);

                for(int i = 0; i < size; ++i) {
                    curPixel = lUt[((isLittleEndian ? (rawData[rawDataOffset] & 255) | ((rawData[rawDataOffset + 1] & 255) << 8) : ((rawData[rawDataOffset] & 255) << 8) | (rawData[rawDataOffset + 1] & 255)) & '\uffff') & '\uffff'];
                    int_pixels[pixelOffset[0]++] = curPixel[0];
                    rawDataOffset += 2;
                }
            }
        }
    }

    /**
     * Predictor converter for 1, 2, 4 or 8-bit samples packed several to a byte: each sample is a
     * delta added modulo 2^bits to a running level, and that level indexes the single table row.
     */
    static final class PaletteNibbleConverter extends AbstractRasterConverter
    {
        private byte acc;
        private final int mask;
        private final int[] lut;

        public PaletteNibbleConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, int[] lut, IntRect bounds)
        {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);

            // Mask for one sample; 4 bits gives 0x0F and 8 bits gives 0xFF.
            this.mask = ((1 << bitsPerSample) - 1) & 255;
            this.lut = lut;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            int[] int_pixels = (int[]) pixels;
            final int bitsPerPixel = getBitsPerPixel();
            final int mask = this.mask;
            final int[] lUt = this.lut;
            int acc = this.acc & 255;

            // rowOffset is the bit offset inside the current byte. Each pass takes as many whole
            // samples as remain in that byte, from the high bits down, and moves to the next byte
            // once all 8 bits are used.
            while (size > 0)
            {
                int bitRemain = 8 - rowOffset;
                int pxToFetch = MathOps.minInt(size, bitRemain / bitsPerPixel);
                final byte v = rawData[rawDataOffset];
                for (int i = 1; i <= pxToFetch; i++)
                {
                    final int shift = bitRemain - i * bitsPerPixel;
                    final int t = ((v & 255) >> shift) & mask;
                    // Example, 4 bits: byte 0x3A with running level 14 gives (14 + 3) & 15 = 1,
                    // then (1 + 10) & 15 = 11.
                    acc = (acc + t & 255) & mask;
                    int_pixels[pixelOffset[0]++] = lUt[acc];
                }

                rowOffset += pxToFetch * bitsPerPixel;
                size -= pxToFetch;

                if (rowOffset == 8)
                {
                    rawDataOffset++;
                    rowOffset = 0;
                }
            }

            this.acc = (byte)acc;
        }

        /**
         * Mirrors convert without any output, so skipped samples still update the running level.
         */
        @Override
        protected final void advance(byte[] data, int byteOffset, int bitOffset, int size)
        {
            final int bitsPerPixel = getBitsPerPixel();
            final byte mask = (byte)this.mask;
            final byte acc = this.acc;
            int acc1 = acc & 255;

            while (size > 0)
            {
                int bitRemain = 8 - bitOffset;
                int pxToFetch = MathOps.minInt(size, bitRemain / bitsPerPixel);
                final byte v = data[byteOffset];
                for (int i = 1; i <= pxToFetch; i++)
                {
                    final int shift = bitRemain - i * bitsPerPixel;
                    final int t = ((v & 255) >> shift) & (mask & 255);
                    acc1 = (acc1 + t & 255) & mask & 255;
                }

                bitOffset += pxToFetch * bitsPerPixel;
                size -= pxToFetch;

                if (bitOffset == 8)
                {
                    bitOffset = 0;
                    byteOffset++;
                }
            }

            this.acc = (byte)acc1;
        }

        @Override
        protected final void resetState()
        {
            this.acc = 0;
        }
    }

    /**
     * Converter for gray or palette widths without a fixed path: the transformer unpacks one
     * sample per pixel, and that sample's low byte indexes the single table row.
     */
    static final class ChannelLutConverter extends AbstractRasterConverter {
        private final int[] lut;
        private final Transformer transformer;

        public ChannelLutConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, int[] lut, IntRect bounds, Transformer transformer) {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);
            this.lut = lut;
            this.transformer = transformer;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            int[] int_pixels = (int[]) pixels;

            for (int i = 0; i < size; i++)
            {
                // transform advances the offset through this one-element array, so rawDataOffset
                // is reloaded from it after each pixel; the position inside a byte stays in the
                // transformer.
                int[] oP = new int[] { rawDataOffset };
                byte[] converted =  this.transformer.transform(rawData, oP);
                rawDataOffset = oP[0];
                int_pixels[pixelOffset[0]++] = this.lut[converted[0] & 0xFF];
            }
        }

        /**
         * Skipping is handed to the transformer, which keeps both the bit position and, for
         * predictor data, the running sums.
         */
        @Override
        protected final void advance(byte[] data, int byteOffset, int bitOffset, int size)
        {
            this.transformer.process(data, byteOffset, bitOffset, size);
        }

        @Override
        protected final void resetState()
        {
            this.transformer.reset();
        }
    }

    /**
     * Converter for 1, 2, 4 or 8-bit samples without a predictor: each raw byte indexes a table
     * row that already holds the colours of all samples in it, so no per-sample shifting happens
     * here.
     */
    static final class PaletteConverter extends AbstractRasterConverter
    {
        private final int[][] lut;

        public PaletteConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, int[][] lut, IntRect bounds)
        {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);
            this.lut = lut;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            int[] int_pixels = (int[]) pixels;
            final int[][] lUt = this.lut;
            final int stride = position();
            int pxToFetch = 0;
            int j = 0;

            while (pxToFetch < size)
            {
                // j picks the first unread sample of the byte. Example, 2 bits with rowOffset 4: j
                // is 2, and at most (8 - 4) / 2 = 2 samples remain in that byte.
                j = rowOffset / getBitsPerPixel();
                final int count = MathOps.minInt(size - pxToFetch, (8 - rowOffset) / getBitsPerPixel());
                int[] curPixels = lUt[rawData[rawDataOffset] & 0xFF];
                for (int i = 0; i < count; i++, j++)
                {
                    int_pixels[pixelOffset[0]++] = curPixels[j];
                }

                pxToFetch += count;
                rowOffset += count * getBitsPerPixel();

                if (rowOffset == 8)
                {
                    // The next byte is stride bytes further on, using the byte step that
                    // createColorConverter set from the samples-per-pixel.
                    rawDataOffset += stride;
                    rowOffset = 0;
                }
            }
        }
    }

    /**
     * Photometric 6 converter for widths other than 8: channels are unpacked and stretched to
     * bytes, then combined through the inherited lookupTable.
     */
    static final class LutRgbPlanarConverter extends YCbCrLookupDecoder
    {
        private final Transformer transformer;

        public LutRgbPlanarConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds, ImageFileDirectory options, Transformer transformer)
        {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds, options);
            this.transformer = transformer;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            int[] int_pixels = (int[]) pixels;
            int[] table = this.lookupTable;

            for (int i = 0; i < size; i++)
            {
                int[] oP = new int[] { rawDataOffset };
                byte[] converted =  this.transformer.transform(rawData, oP);
                rawDataOffset = oP[0];

                int y = converted[0] & 0xFF;
                int cb = converted[1] & 0xFF;
                int cr = converted[2] & 0xFF;
                // The table is read as 256-entry sections at offsets 0, 256, 512, 768, 1024, 1280
                // and 1536. Each output channel adds two or three entries and shifts the sum right
                // by 16 (the addition binds before the shift), and each result is then clamped to
                // 0..255.
                int r = table[y] + table[cr + 768] >> 16;
                int g = table[y + 256] + table[cb + 1024] + table[cr + 1280] >> 16;
                int b = table[y + 512] + table[cb + 1536] >> 16;

                if (r < 0) r = 0;
                else if (r > 255) r = 255;
                if (g < 0) g = 0;
                else if (g > 255) g = 255;
                if (b < 0) b = 0;
                else if (b > 255) b = 255;

                int_pixels[pixelOffset[0]++] = g << 8 | (r << 16 | 0xFF000000) | b;
            }
        }

        @Override
        protected final void advance(byte[] data, int byteOffset, int bitOffset, int size)
        {
            this.transformer.process(data, byteOffset, bitOffset, size);
        }

        @Override
        protected final void resetState()
        {
            this.transformer.reset();
        }
    }

    /**
     * Photometric 6 with three 8-bit channels and predictor 2: each channel byte is added modulo
     * 256 to its running value before the same table lookups.
     */
    static final class RgbPlanarPredictorConverter extends YCbCrLookupDecoder
    {
        private byte acc0;
        private byte acc1;
        private byte acc2;
        /**
         * Step from one pixel to the next in bytes, taken as the first bits-per-sample value
         * divided by 8.
         */
        private final int bytesPerPixel;

        public RgbPlanarPredictorConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds, ImageFileDirectory options)
        {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds, options);
            this.bytesPerPixel = bitsPerSample / 8;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            int[] int_pixels = (int[]) pixels;
            int curPos = rawDataOffset;
            int c0 = this.acc0 & 255;
            int c1 = this.acc1 & 255;
            int c2 = this.acc2 & 255;
            int[] table = this.lookupTable;

            for (int i = 0; i < size; i++)
            {
                c0 = (rawData[curPos] & 255) + c0 & 255;
                c1 = (rawData[curPos + 1] & 255) + c1 & 255;
                c2 = (rawData[curPos + 2] & 255) + c2 & 255;

                int r = table[c0] + table[c2 + 768] >> 16;
                int g = table[c0 + 256] + table[c1 + 1024] + table[c2 + 1280] >> 16;
                int b = table[c0 + 512] + table[c1 + 1536] >> 16;

                if (r < 0) r = 0;
                else if (r > 255) r = 255;
                if (g < 0) g = 0;
                else if (g > 255) g = 255;
                if (b < 0) b = 0;
                else if (b > 255) b = 255;

                int_pixels[pixelOffset[0]++] = r << 16 | 0xFF000000 | g << 8 | b;
                curPos += this.bytesPerPixel;
            }

            this.acc0 = (byte)c0;
            this.acc1 = (byte)c1;
            this.acc2 = (byte)c2;
        }

        @Override
        protected final void advance(byte[] data, int byteOffset, int bitOffset, int size)
        {
            int c0 = this.acc0 & 255;
            int c1 = this.acc1 & 255;
            int c2 = this.acc2 & 255;

            for (int i = 0; i < size; i++)
            {
                c0 = (data[byteOffset] & 255) + c0 & 255;
                c1 = (data[byteOffset + 1] & 255) + c1 & 255;
                c2 = (data[byteOffset + 2] & 255) + c2 & 255;
                byteOffset += this.bytesPerPixel;
            }

            this.acc0 = (byte)c0;
            this.acc1 = (byte)c1;
            this.acc2 = (byte)c2;
        }

        @Override
        protected final void resetState()
        {
            this.acc0 = 0;
            this.acc1 = 0;
            this.acc2 = 0;
        }
    }

    /**
     * Same table combination as above, but reading three bytes per pixel directly, without running
     * sums.
     */
    static final class RgbPlanarConverter extends YCbCrLookupDecoder
    {
        private final int bytesPerPixel;

        public RgbPlanarConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds, ImageFileDirectory options)
        {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds, options);
            this.bytesPerPixel = bitsPerSample / 8;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            int[] int_pixels = ValueConverter.castTo(pixels, int[].class);

            for (int i = 0; i < size; i++)
            {
                int c0 = rawData[rawDataOffset] & 0xFF;
                int c1 = rawData[rawDataOffset + 1] & 0xFF;
                int c2 = rawData[rawDataOffset + 2] & 0xFF;
                int[] table = this.lookupTable;

                int r = table[c0] + table[c2 + 768] >> 16;
                int g = table[c0 + 256] + table[c1 + 1024] + table[c2 + 1280] >> 16;
                int b = table[c0 + 512] + table[c1 + 1536] >> 16;

                if (r < 0) r = 0;
                else if (r > 255) r = 255;
                if (g < 0) g = 0;
                else if (g > 255) g = 255;
                if (b < 0) b = 0;
                else if (b > 255) b = 255;

                int_pixels[pixelOffset[0]++] = r << 16 | 0xFF000000 | g << 8 | b;
                rawDataOffset += this.bytesPerPixel;
            }
        }
    }

    /**
     * Lab converter for predictor 2: the three channel bytes are running sums modulo 256, then L
     * is scaled to 0..100 and a and b are passed on as signed bytes.
     */
    static final class LabByteConverter extends LabConverter
    {
        private byte acc0;
        private byte acc1;
        private byte acc2;

        public LabByteConverter(int bitsPerSample, int i, int height, IntRect bounds) {
            super(bitsPerSample, i, height, bounds);
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            int[] int_pixels = ValueConverter.castTo(pixels, int[].class);

            int l = acc0 & 0xFF;
            byte a = acc1;
            byte b = acc2;

            for (int i = 0; i < size; i++)
            {
                l = (byte)((rawData[rawDataOffset] & 0xFF) + l) & 0xFF;
                // Scales L from 0..255 to 0..100, adding 0.5 before conversion; 255 gives 100.5
                // before the conversion.
                byte cL = ValueConverter.doubleToSignedByte(l * 100.0 / 255.0 + 0.5);
                // a and b stay bytes, so when widened to double in labToRgb they read as
                // -128..127.
                a = (byte)((rawData[rawDataOffset + 1] & 0xFF) + (a & 0xFF));
                b = (byte)((rawData[rawDataOffset + 2] & 0xFF) + (b & 0xFF));

                int_pixels[pixelOffset[0]++] = labToRgb(cL, a, b);
                rawDataOffset += this.bytesPerPixel;
            }

            this.acc0 = (byte)l;
            this.acc1 = a;
            this.acc2 = b;
        }

        @Override
        protected final void advance(byte[] data, int byteOffset, int bitOffset, int size)
        {
            int l = acc0 & 0xFF;
            int a = acc1 & 0xFF;
            int b = acc2 & 0xFF;

            for (int i = 0; i < size; i++)
            {
                l = (data[byteOffset] & 0xFF) + l & 0xFF;
                a = (data[byteOffset + 1] & 0xFF) + a & 0xFF;
                b = (data[byteOffset + 2] & 0xFF) + b & 0xFF;
                byteOffset += this.bytesPerPixel;
            }

            this.acc0 = (byte)l;
            this.acc1 = (byte)a;
            this.acc2 = (byte)b;
        }

        @Override
        protected final void resetState()
        {
            this.acc0 = 0;
            this.acc1 = 0;
            this.acc2 = 0;
        }
    }

    /**
     * Lab converter without a predictor; subclasses reuse bytesPerPixel and labToRgb.
     */
    static class LabConverter extends AbstractRasterConverter {
        private double[] xyz;
        protected final int bytesPerPixel;

        public LabConverter(int bitsPerSample, int i, int height, IntRect bounds) {
            super(bitsPerSample, i, height, bounds);
            this.bytesPerPixel = bitsPerSample / 8;
        }

        @Override
        protected void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size) {
            int[] int_pixels = ValueConverter.castTo(pixels, int[].class);

            for (int i = 0; i < size; i++)
            {
                // The L byte is scaled to 0..100 and written back into rawData itself before the
                // three bytes are copied, so the caller's block holds the scaled value afterwards.
                rawData[rawDataOffset] = ValueConverter.doubleToSignedByte((rawData[rawDataOffset] & 0xFF) * 100d / 255d + 0.5d);
                byte[] readBytes = new byte[3];
                System.arraycopy(rawData, rawDataOffset, readBytes, 0, 3);

                int_pixels[pixelOffset[0]++] = labToRgb(readBytes[0], readBytes[1], readBytes[2]);
                rawDataOffset += this.bytesPerPixel;
            }
        }

        /**
         * Converts L in 0..100 with signed a and b to opaque RGB. Three f values, (l + 16) / 116,
         * that value plus a / 500, and that value minus b / 200, are cubed, or mapped linearly
         * with 7.787 and ref (16/116) when the cube is 0.008856 or less. They are then scaled by
         * 95.047, 100 and 108.883, divided by 100, passed through a 3x3 matrix, given a piecewise
         * curve with exponent 1/2.4 above 0.0031308, multiplied by 255 and clamped.
         */
        protected final int labToRgb(double l, double a, double b)
        {
            final double coefficient = 7.787d;
            final double ref = 0.13793103448275862d;

            double L = (l + 16d) / 116d;
            double A = (a / 500d) + L;
            double B = L - (b / 200d);
            double tmpX = FixedPointMath.cube(L);
            L = tmpX > 0.008856d ? tmpX : (L - ref) / coefficient;
            double tmpY = FixedPointMath.cube(A);
            A = tmpY > 0.008856d ? tmpY : (A - ref) / coefficient;
            double tmpZ = FixedPointMath.cube(B);

            final double xy = A * 95.047d;
            final double xz = L * 100d;
            final double xx = (tmpZ > 0.008856d ? tmpZ : (B - ref) / coefficient) * 108.883d;

            xyz = new double[] { xy, xz, xx };

            double x = xyz[0] / 100d;
            double y = xyz[1] / 100d;
            double z = xyz[2] / 100d;

            double r = 3.2406 * x + -1.5372 * y + -0.4986 * z;
            double g = -0.9689 * x + 1.8758 * y + 0.0415 * z;
            double i = x * 0.0557 + y * -0.204 + z * 1.057;

            r = r > 0.0031308 ? MathOps.pow(r, 0.4166666666666667) * 1.055 - 0.055 : r * 12.92;
            g = g > 0.0031308 ? MathOps.pow(g, 0.4166666666666667) * 1.055 - 0.055 : g * 12.92;
            i = i > 0.0031308 ? MathOps.pow(i, 0.4166666666666667) * 1.055 - 0.055 : i * 12.92;

            r = r * 255.0;
            g = g * 255.0;
            i = i * 255.0;

            if (r >= 255.0) r = 255.0;
            if (g >= 255.0) g = 255.0;
            if (i >= 255.0) i = 255.0;
            if (r < 0.0) r = 0.0;
            if (g < 0.0) g = 0.0;
            if (i < 0.0) i = 0.0;

            // Worked example: l 100, a 0, b 0 make all three f values 1, giving 0.95047, 1 and
            // 1.08883. Red is then 3.2406 * 0.95047 - 1.5372 - 0.4986 * 1.08883, about 1.0, green
            // and blue come out about 1.0 likewise, and each channel ends near 255.
            return ValueConverter.doubleToInt(r) << 16 |
                    0xFF000000 |
                    ValueConverter.doubleToInt(g) << 8 |
                    ValueConverter.doubleToInt(i);
        }
    }

    /**
     * Lab converter for widths other than 8: the transformer yields three stretched bytes per
     * pixel, and the same Lab math as labToRgb then runs inline.
     */
    static final class LutColorConverter extends AbstractRasterConverter
    {
        private double[] xyz;
        private final Transformer transformer;

        public LutColorConverter(int bitsPerSample, int i, int height, IntRect bounds, Transformer transformer) {
            super(bitsPerSample, i, height, bounds);
            this.transformer = transformer;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            int[] int_pixels = ValueConverter.castTo(pixels, int[].class);

            for (int px = 0; px < size; px++)
            {
                int[] oP = new int[] { rawDataOffset };
                byte[] converted =  this.transformer.transform(rawData, oP);
                rawDataOffset = oP[0];

                double l = 100d * (converted[0] & 0xFF);
                // L is scaled to 0..100 and stored back into the transformer's result array;
                // converted[1] and converted[2] are then used as signed bytes.
                converted[0] = ValueConverter.doubleToSignedByte(l / 255d + 0.5d);

                final double coefficient = 7.787d;
                final double ref = 0.13793103448275862d;

                double L = (converted[0] + 16d) / 116d;
                double A = (converted[1] / 500d) + L;
                double B = L - (converted[2] / 200d);
                double tmpX = FixedPointMath.cube(L);
                double tmpY = FixedPointMath.cube(A);
                double tmpZ = FixedPointMath.cube(B);

                L = tmpX > 0.008856d ? tmpX : (L - ref) / coefficient;
                A = tmpY > 0.008856d ? tmpY : (A - ref) / coefficient;
                B = tmpZ > 0.008856d ? tmpZ : (B - ref) / coefficient;

                double xy = A * 95.047d;
                L = L * 100d;
                double xz = B * 108.883d;

                xyz = new double[] { xy, L, xz };

                double x = xyz[0] / 100d;
                double y = xyz[1] / 100d;
                double z = xyz[2] / 100d;

                double r = 3.2406 * x + -1.5372 * y + -0.4986 * z;
                double g = -0.9689 * x + 1.8758 * y + 0.0415 * z;
                double i = x * 0.0557 + y * -0.204 + z * 1.057;

                r = r > 0.0031308 ? MathOps.pow(r, 0.4166666666666667) * 1.055 - 0.055 : r * 12.92;
                g = g > 0.0031308 ? MathOps.pow(g, 0.4166666666666667) * 1.055 - 0.055 : g * 12.92;
                i = i > 0.0031308 ? MathOps.pow(i, 0.4166666666666667) * 1.055 - 0.055 : i * 12.92;

                r = r * 255d;
                g = g * 255d;
                i = i * 255d;

                if (r >= 255) r = 255d;
                if (g >= 255) g = 255d;
                if (i >= 255) i = 255;
                if (r < 0.0) r = 0.0;
                if (g < 0.0) g = 0.0;
                if (i < 0.0) i = 0.0;

                int_pixels[pixelOffset[0]++] = (ValueConverter.doubleToInt(g) << 8) |
                        ((ValueConverter.doubleToInt(r) << 16) | 0xFF000000) |
                        ValueConverter.doubleToInt(i);
            }
        }

        @Override
        protected final void advance(byte[] data, int byteOffset, int bitOffset, int size)
        {
            this.transformer.process(data, byteOffset, bitOffset, size);
        }

        @Override
        protected final void resetState()
        {
            this.transformer.reset();
        }
    }

    /**
     * CMYK with alpha in the fifth byte. With an ICC profile the first four bytes are packed
     * unchanged, top byte first, and a zero fifth byte writes 255 instead. Without a profile each
     * colour is (255 - ink) * (255 - k) / a, capped at 255, with a as alpha, and alpha 0 writes 0.
     */
    static class CmykaConverter extends AbstractRasterConverter
    {
        private ByteArraySource iccProfile = null;
        protected final int bytesPerPixel;

        public CmykaConverter(ByteArraySource iccProfile, int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds) {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);
            this.bytesPerPixel = bitsPerSample / 8;
            this.iccProfile = iccProfile;
        }

        @Override
        protected void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            int[] int_pixels = (int[]) pixels;

            if(iccProfile != null)
            {
                for (int i = 0; i < size; i++)
                {
                    if ((rawData[rawDataOffset + 4] & 0xFF) == 0)
                    {
                        int_pixels[pixelOffset[0]++] = 255;
                    }
                    else
                    {
                        int_pixels[pixelOffset[0]++] = (rawData[rawDataOffset] & 0xFF) << 24 | (rawData[rawDataOffset + 1] & 0xFF) << 16
                                | (rawData[rawDataOffset + 2] & 0xFF) << 8 | rawData[rawDataOffset + 3] & 0xFF;
                    }
                    rawDataOffset += this.bytesPerPixel;
                }
                return;
            }

            for (int i = 0; i < size; i++)
            {
                int a = rawData[rawDataOffset + 4] & 0xFF;
                if (a == 0)
                {
                    int_pixels[pixelOffset[0]++] = 0;
                }
                else
                {
                    int c = rawData[rawDataOffset] & 0xFF;
                    int m = rawData[rawDataOffset + 1] & 0xFF;
                    int y = rawData[rawDataOffset + 2] & 0xFF;
                    int k = 255 - (rawData[rawDataOffset + 3] & 0xFF);
                    // Dividing by alpha instead of by 255 scales colour up for partial alpha.
                    // Example: c 0, k 0 and a 128 give 255 * 255 / 128 = 508, capped to 255; a 255
                    // gives 255.
                    int r = (255 - c) * k / a;
                    int g = (255 - m) * k / a;
                    int b = (255 - y) * k / a;
                    if (r > 255) r = 255;
                    if (g > 255) g = 255;
                    if (b > 255) b = 255;
                    int_pixels[pixelOffset[0]++] = a << 24 | r << 16 | g << 8 | b;
                }
                rawDataOffset += this.bytesPerPixel;
            }
        }
    }

    /**
     * Predictor variant of CmykaConverter: each byte is a running sum modulo 256 before the same
     * formulas are applied. With an ICC profile only the first four sums are packed, raw.
     */
    static final class CmykaPredictorConverter extends CmykaConverter {

        private byte acc0;
        private byte acc1;
        private byte acc2;
        private byte acc3;
        private byte acc4;
        private ByteArraySource iccProfile;

        public CmykaPredictorConverter(ByteArraySource iccProfile, int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds) {
            super(iccProfile, bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);
            this.iccProfile = iccProfile;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            int[] int_pixels = (int[]) pixels;
            int acc0 = this.acc0 & 0xFF;
            int acc1 = this.acc1 & 0xFF;
            int acc2 = this.acc2 & 0xFF;
            int acc3 = this.acc3 & 0xFF;

            if (iccProfile != null)
            {
                for (int i = 0; i < size; i++)
                {
                    acc0 = (rawData[rawDataOffset] & 0xFF) + acc0 & 0xFF;
                    acc1 = (rawData[rawDataOffset + 1] & 0xFF) + acc1 & 0xFF;
                    acc2 = (rawData[rawDataOffset + 2] & 0xFF) + acc2 & 0xFF;
                    acc3 = (rawData[rawDataOffset + 3] & 0xFF) + acc3 & 0xFF;
                    int_pixels[pixelOffset[0]++] = acc0 << 24 | acc1 << 16 | acc2 << 8 | acc3;
                    rawDataOffset += this.bytesPerPixel;
                }
            }
            else
            {
                // The fifth running sum serves as both alpha and divisor, and is stored back only
                // on this branch.
                int acc4 = this.acc4 & 0xFF;
                for (int i = 0; i < size; i++)
                {
                    acc0 = (rawData[rawDataOffset] & 0xFF) + acc0 & 0xFF;
                    acc1 = (rawData[rawDataOffset + 1] & 0xFF) + acc1 & 0xFF;
                    acc2 = (rawData[rawDataOffset + 2] & 0xFF) + acc2 & 0xFF;
                    acc3 = (rawData[rawDataOffset + 3] & 0xFF) + acc3 & 0xFF;
                    acc4 = (rawData[rawDataOffset + 4] & 0xFF) + acc4 & 0xFF;
                    if (acc4 == 0)
                    {
                        int_pixels[pixelOffset[0]++] = 0;
                    }
                    else
                    {
                        int k = 255 - acc3;
                        int r = (255 - acc0) * k / acc4;
                        int g = (255 - acc1) * k / acc4;
                        int b = (255 - acc2) * k / acc4;
                        if (r > 255) r = 255;
                        if (g > 255) g = 255;
                        if (b > 255) b = 255;
                        int_pixels[pixelOffset[0]++] = r << 16 | acc4 << 24 | g << 8 | b;
                    }
                    rawDataOffset += this.bytesPerPixel;
                }
                this.acc4 = (byte)acc4;
            }

            this.acc0 = (byte)acc0;
            this.acc1 = (byte)acc1;
            this.acc2 = (byte)acc2;
            this.acc3 = (byte)acc3;
        }

        /**
         * Advances all five sums, whether or not an ICC profile is set.
         */
        @Override
        protected final void advance(byte[] data, int byteOffset, int bitOffset, int size)
        {
            int acc0 = this.acc0 & 0xFF;
            int acc1 = this.acc1 & 0xFF;
            int acc2 = this.acc2 & 0xFF;
            int acc3 = this.acc3 & 0xFF;
            int acc4 = this.acc4 & 0xFF;

            for (int i = 0; i < size; i++)
            {
                acc0 = (data[byteOffset] & 0xFF) + acc0 & 0xFF;
                acc1 = (data[byteOffset + 1] & 0xFF) + acc1 & 0xFF;
                acc2 = (data[byteOffset + 2] & 0xFF) + acc2 & 0xFF;
                acc3 = (data[byteOffset + 3] & 0xFF) + acc3 & 0xFF;
                acc4 = (data[byteOffset + 4] & 0xFF) + acc4 & 0xFF;
                byteOffset += this.bytesPerPixel;
            }

            this.acc0 = (byte)acc0;
            this.acc1 = (byte)acc1;
            this.acc2 = (byte)acc2;
            this.acc3 = (byte)acc3;
            this.acc4 = (byte)acc4;
        }

        @Override
        protected final void resetState()
        {
            this.acc3 = 0;
            this.acc0 = 0;
            this.acc1 = 0;
            this.acc2 = 0;
            this.acc4 = 0;
        }
    }

    /**
     * Five 8-bit channels with predictor 2: running sums modulo 256, each colour computed as (255
     * - ink) * (255 - k) / 255, and the fifth sum copied as alpha. Throws
     * UnsupportedFormatException when an ICC profile is present.
     */
    static final class CmykaRowPredictorConverter extends AbstractRasterConverter
    {

        private byte acc0;
        private byte acc1;
        private byte acc2;
        private byte acc3;
        private byte acc4;
        private ByteArraySource iccProfile = null;
        private final int bytesPerPixel;

        public CmykaRowPredictorConverter(ByteArraySource iccProfile, int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds) {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds.copy());
            this.iccProfile = iccProfile;
            this.bytesPerPixel = bitsPerSample / 8;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            int[] int_pixels = ValueConverter.castTo(pixels, int[].class);

            int acc0 = this.acc0 & 0xFF;
            int acc1 = this.acc1 & 0xFF;
            int acc2 = this.acc2 & 0xFF;
            int acc3 = this.acc3 & 0xFF;
            int acc4 = this.acc4 & 0xFF;

            if(iccProfile != null)
            {
                throw new UnsupportedFormatException("Conversion CMYKA to RGBA using ICC color profile is not supported at the moment.");
            }
            else
            {
                for (int i = 0; i < size; i++)
                {
                    acc0 = (byte)((rawData[rawDataOffset] & 0xFF) + acc0) & 0xFF;
                    acc1 = (byte)((rawData[rawDataOffset + 1] & 0xFF) + acc1) & 0xFF;
                    acc2 = (byte)((rawData[rawDataOffset + 2] & 0xFF) + acc2) & 0xFF;
                    acc3 = (byte)((rawData[rawDataOffset + 3] & 0xFF) + acc3) & 0xFF;
                    acc4 = (byte)((rawData[rawDataOffset + 4] & 0xFF) + acc4) & 0xFF;
                    int k = 255 - acc3;
                    // Dividing by 255 keeps each channel in 0..255 without capping. Example: c 0
                    // and k 0 give 255; c 255 or k 255 gives 0.
                    int r = (255 - acc0) * k / 255 << 16;
                    int g = (255 - acc1) * k / 255 << 8;
                    int b = (255 - acc2) * k / 255;
                    int_pixels[pixelOffset[0]++] = r | acc4 << 24 | g | b;
                    rawDataOffset += this.bytesPerPixel;
                }
            }
            this.acc0 = (byte)acc0;
            this.acc1 = (byte)acc1;
            this.acc2 = (byte)acc2;
            this.acc3 = (byte)acc3;
            this.acc4 = (byte)acc4;
        }

        @Override
        protected final void advance(byte[] data, int byteOffset, int bitOffset, int size)
        {

            int acc0 = this.acc0 & 0xFF;
            int acc1 = this.acc1 & 0xFF;
            int acc2 = this.acc2 & 0xFF;
            int acc3 = this.acc3 & 0xFF;
            int acc4 = this.acc4 & 0xFF;

            for (int i = 0; i < size; i++)
            {
                acc0 = (byte)((data[byteOffset] & 0xFF) + acc0) & 0xFF;
                acc1 = (byte)((data[byteOffset + 1] & 0xFF) + acc1) & 0xFF;
                acc2 = (byte)((data[byteOffset + 2] & 0xFF) + acc2) & 0xFF;
                acc3 = (byte)((data[byteOffset + 3] & 0xFF) + acc3) & 0xFF;
                acc4 = (byte)((data[byteOffset + 4] & 0xFF) + acc4) & 0xFF;
                byteOffset += this.bytesPerPixel;
            }

            this.acc0 = (byte)acc0;
            this.acc1 = (byte)acc1;
            this.acc2 = (byte)acc2;
            this.acc3 = (byte)acc3;
            this.acc4 = (byte)acc4;
        }

        @Override
        protected final void resetState()
        {
            this.acc0 = 0;
            this.acc1 = 0;
            this.acc2 = 0;
            this.acc3 = 0;
            this.acc4 = 0;
        }
    }

    /**
     * Same formulas without a predictor; each pixel is read directly.
     */
    static final class CmykaRowConverter extends AbstractRasterConverter
    {
        private ByteArraySource iccProfile = null;

        private final int bytesPerPixel;

        public CmykaRowConverter(ByteArraySource iccProfile, int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds) {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds.copy());
            this.bytesPerPixel = bitsPerSample / 8;
            this.iccProfile = iccProfile;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            int[] int_pixels = ValueConverter.castTo(pixels, int[].class);

            if(iccProfile != null)
            {
                throw new UnsupportedFormatException("Conversion CMYKA to RGBA using ICC color profile is not supported at the moment.");
            }

            for (int i = 0; i < size; i++) {
                int c = rawData[rawDataOffset] & 255;
                int m = rawData[rawDataOffset + 1] & 255;
                int y = rawData[rawDataOffset + 2] & 255;
                int k = rawData[rawDataOffset + 3] & 255;
                int a = rawData[rawDataOffset + 4] & 255;
                int kInv = 255 - k;
                int r = (255 - c) * kInv / 255;
                int g = (255 - m) * kInv / 255;
                int b = (255 - y) * kInv / 255;
                int_pixels[pixelOffset[0]++] = (r << 16) | (a << 24) | (g << 8) | b;
                rawDataOffset += this.bytesPerPixel;
            }
        }
    }

    /**
     * Predictor variant of CmykConverter over four channels: running sums modulo 256, then either
     * packed raw when an ICC profile exists or turned into opaque colour.
     */
    static final class CmykPredictorConverter extends CmykConverter {

        private byte acc0;
        private byte acc1;
        private byte acc2;
        private byte acc3;
        private ByteArraySource iccProfile = null;

        public CmykPredictorConverter(ByteArraySource iccProfile, int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds) {
            super(iccProfile, bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);
            this.iccProfile = iccProfile;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size) {
            int[] int_pixels = (int[])pixels;

            int acc0 = this.acc0 & 255;
            int acc1 = this.acc1 & 255;
            int acc2 = this.acc2 & 255;
            int acc3 = this.acc3 & 255;

            if(iccProfile != null)
            {
                for(int i = 0; i < size; ++i) {
                    acc0 = (rawData[rawDataOffset] & 255) + acc0 & 255;
                    acc1 = (rawData[rawDataOffset + 1] & 255) + acc1 & 255;
                    acc2 = (rawData[rawDataOffset + 2] & 255) + acc2 & 255;
                    acc3 = (rawData[rawDataOffset + 3] & 255) + acc3 & 255;
                    int_pixels[pixelOffset[0]++] = acc0 << 24 | acc1 << 16 | acc2 << 8 | acc3;
                    rawDataOffset += this.bytesPerPixel;
                }

            } else {

                for(int i = 0; i < size; ++i) {
                    acc0 = (rawData[rawDataOffset] & 255) + acc0 & 255;
                    acc1 = (rawData[rawDataOffset + 1] & 255) + acc1 & 255;
                    acc2 = (rawData[rawDataOffset + 2] & 255) + acc2 & 255;
                    acc3 = (rawData[rawDataOffset + 3] & 255) + acc3 & 255;
                    int k = 255 - acc3;
                    int r = (255 - acc0) * k / 255 << 16;
                    int g = (255 - acc1) * k / 255 << 8;
                    int b = (255 - acc2) * k / 255;
                    int_pixels[pixelOffset[0]++] = r | 0xFF000000 | g | b;
                    rawDataOffset += this.bytesPerPixel;
                }
            }
            this.acc0 = (byte)acc0;
            this.acc1 = (byte)acc1;
            this.acc2 = (byte)acc2;
            this.acc3 = (byte)acc3;
        }

        @Override
        protected final void advance(byte[] data, int byteOffset, int bitOffset, int size)
        {
            int acc0 = this.acc0 & 255;
            int acc1 = this.acc1 & 255;
            int acc2 = this.acc2 & 255;
            int acc3 = this.acc3 & 255;

            for (int i = 0; i < size; i++)
            {
                acc0 = (data[byteOffset] & 255) + acc0 & 255;
                acc1 = (data[byteOffset + 1] & 255) + acc1 & 255;
                acc2 = (data[byteOffset + 2] & 255) + acc2 & 255;
                acc3 = (data[byteOffset + 3] & 255) + acc3 & 255;
                byteOffset += this.bytesPerPixel;
            }

            this.acc0 = (byte)acc0;
            this.acc1 = (byte)acc1;
            this.acc2 = (byte)acc2;
            this.acc3 = (byte)acc3;
        }

        @Override
        protected final void resetState()
        {
            this.acc0 = 0;
            this.acc1 = 0;
            this.acc2 = 0;
            this.acc3 = 0;
        }
    }

    /**
     * Four-channel CMYK without a predictor. With an ICC profile the four bytes are packed
     * unchanged, first byte on top. Without one, each colour is (255 - ink) * (255 - k) / 255 and
     * alpha is 255.
     */
    static class CmykConverter extends AbstractRasterConverter {

        private ByteArraySource iccProfile = null;
        protected final int bytesPerPixel;

        public CmykConverter(ByteArraySource iccProfile, int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds)
        {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);
            this.bytesPerPixel = bitsPerSample / 8;
            this.iccProfile = iccProfile;
        }

        @Override
        protected void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size) {
            int[] int_pixels = (int[])pixels;

            if(iccProfile != null)
            {
                for (int i = 0; i < size; i++) {
                    int a = (rawData[rawDataOffset] & 255) << 24;
                    int r = (rawData[rawDataOffset + 1] & 255) << 16;
                    int g = (rawData[rawDataOffset + 2] & 255) << 8;
                    int b = rawData[rawDataOffset + 3] & 255;
                    int_pixels[pixelOffset[0]++] = a | r | g | b;
                    rawDataOffset += this.bytesPerPixel;
                }
                return;
            }

            for (int i = 0; i < size; i++) {
                int c = rawData[rawDataOffset] & 255;
                int m = rawData[rawDataOffset + 1] & 255;
                int y = rawData[rawDataOffset + 2] & 255;
                int k = 255 - (rawData[rawDataOffset + 3] & 255);
                // Example: c 0, m 128, y 255 and k 0 give red 255, green 127 and blue 0.
                int_pixels[pixelOffset[0]++] = (255 - c) * k / 255 << 16 | 0xFF000000 | (255 - m) * k / 255 << 8 | (255 - y) * k / 255;
                rawDataOffset += this.bytesPerPixel;
            }
        }
    }

    /**
     * CMYK for widths other than 8: the transformer yields four stretched bytes per pixel, which
     * then get the same ICC and non-ICC packing as in CmykConverter.
     */
    static final class CmykLutConverter extends AbstractRasterConverter
    {
        private ByteArraySource iccProfile = null;
        private final Transformer transformer;

        public CmykLutConverter(ByteArraySource iccProfile, int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds, Transformer transformer)
        {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);

            this.transformer = transformer;
            this.iccProfile = iccProfile;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            int[] int_pixels = (int[]) pixels;
            byte[] converted;

            if(iccProfile != null)
            {
                for (int i = 0; i < size; i++) {
                    int[] oP = new int[]{rawDataOffset};
                    converted = this.transformer.transform(rawData, oP);
                    rawDataOffset = oP[0];
                    final int a = (converted[0] & 255) << 24;
                    final int r = (converted[1] & 255) << 16;
                    final int g = (converted[2] & 255) << 8;
                    final int b = converted[3] & 255;
                    int_pixels[pixelOffset[0]++] = b | (a | r | g);
                }
                return;
            }

            for (int i = 0; i < size; i++) {
                int[] oP = new int[]{rawDataOffset};
                converted = this.transformer.transform(rawData, oP);
                rawDataOffset = oP[0];
                byte c = converted[0];
                byte m = converted[1];
                byte y = converted[2];
                int k = 255 - (converted[3] & 255);

                int r = (255 - (c & 255)) * k / 255 << 16;
                int g = (255 - (m & 255)) * k / 255 << 8;
                int b = (255 - (y & 255)) * k / 255;
                int_pixels[pixelOffset[0]++] = 0xFF000000 | r | g | b;
            }
        }

        @Override
        protected final void advance(byte[] data, int byteOffset, int bitOffset, int size)
        {
            this.transformer.process(data, byteOffset, bitOffset, size);
        }

        @Override
        protected final void resetState()
        {
            this.transformer.reset();
        }
    }

    /**
     * Four channels of other widths with extra-samples 0 or 2: the unpacked bytes give red, green
     * and blue from the first three and alpha from the fourth, unchanged.
     */
    static final class ArgbLutConverter extends AbstractRasterConverter {
        private final Transformer transformer;

        public ArgbLutConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds, Transformer transformer) {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);
            this.transformer = transformer;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size) {
            int[] int_pixels = (int[]) pixels;

            for(int i = 0; i < size; ++i) {
                int[] oP = new int[] { rawDataOffset };
                byte[] converted =  this.transformer.transform(rawData, oP);
                rawDataOffset = oP[0];
                int a = converted[3] & 255;
                int r = converted[0] & 255;
                int g = converted[1] & 255;
                int b = converted[2] & 255;
                int_pixels[pixelOffset[0]++] = a << 24 | r << 16 | g << 8 | b;
            }

        }

        @Override
        protected final void advance(byte[] data, int byteOffset, int bitOffset, int size)
        {
            this.transformer.process(data, byteOffset, bitOffset, size);
        }

        @Override
        protected final void resetState()
        {
            this.transformer.reset();
        }
    }

    /**
     * Four 16-bit channels with predictor 2 and long output: each channel is a running sum modulo
     * 65536, packed with the fourth channel at bit 48 and the first three below it.
     */
    static final class Argb64PackedPredictorConverter extends AbstractRasterConverter
    {
        private int acc0;
        private int acc1;
        private int acc2;
        private int acc3;
        private final int bytesPerPixel;
        private final boolean littleEndian;

        public Argb64PackedPredictorConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds, int orderType)
        {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);

            this.bytesPerPixel = bitsPerSample / 8;
            this.littleEndian = orderType == 0x4949;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            long[] long_pixels = (long[]) pixels;
            int curPos = rawDataOffset;
            int val0 = this.acc0;
            int val1 = this.acc1;
            int val2 = this.acc2;
            int val3 = this.acc3;
            boolean isLittleEndian = this.littleEndian;

            for (int i = 0; i < size; i++)
            {
                int curVal0;
                int curVal1;
                int curVal2;
                int curVal3;

                // 0x4949 reads each byte pair low byte first; any other order value reads it high
                // byte first.
                if(isLittleEndian)
                {
                    curVal0 = ((rawData[curPos + 1] & 0xFF) << 8) | (rawData[curPos] & 0xFF);
                    curVal1 = ((rawData[curPos + 3] & 0xFF) << 8) | (rawData[curPos + 2] & 0xFF);
                    curVal2 = ((rawData[curPos + 5] & 0xFF) << 8) | (rawData[curPos + 4] & 0xFF);
                    curVal3 = ((rawData[curPos + 7] & 0xFF) << 8) | (rawData[curPos + 6] & 0xFF);
                }
                else
                {
                    curVal0 = ((rawData[curPos] & 0xFF) << 8) | (rawData[curPos + 1] & 0xFF);
                    curVal1 = ((rawData[curPos + 2] & 0xFF) << 8) | (rawData[curPos + 3] & 0xFF);
                    curVal2 = ((rawData[curPos + 4] & 0xFF) << 8) | (rawData[curPos + 5] & 0xFF);
                    curVal3 = ((rawData[curPos + 6] & 0xFF) << 8) | (rawData[curPos + 7] & 0xFF);
                }

                val0 = (val0 + curVal0) & 0xFFFF;
                val1 = (val1 + curVal1) & 0xFFFF;
                val2 = (val2 + curVal2) & 0xFFFF;
                val3 = (val3 + curVal3) & 0xFFFF;

                long_pixels[pixelOffset[0]++] = ((long)val3 << 48) | ((long)val0 << 32) | ((long)val1 << 16) | val2;
                curPos += this.bytesPerPixel;
            }

            this.acc0 = val0;
            this.acc1 = val1;
            this.acc2 = val2;
            this.acc3 = val3;
        }

        /**
         * Keeps the four 16-bit sums in step over skipped pixels, decoding bytes exactly as
         * convert does.
         */
        @Override
        protected final void advance(byte[] data, int byteOffset, int bitOffset, int size)
        {
            int val0 = this.acc0;
            int val1 = this.acc1;
            int val2 = this.acc2;
            int val3 = this.acc3;
            boolean isLittleEndian = this.littleEndian;

            for (int i = 0; i < size; i++)
            {
                int curVal0;
                int curVal1;
                int curVal2;
                int curVal3;

                if(isLittleEndian)
                {
                    curVal0 = ((data[byteOffset + 1] & 0xFF) << 8) | (data[byteOffset] & 0xFF);
                    curVal1 = ((data[byteOffset + 3] & 0xFF) << 8) | (data[byteOffset + 2] & 0xFF);
                    curVal2 = ((data[byteOffset + 5] & 0xFF) << 8) | (data[byteOffset + 4] & 0xFF);
                    curVal3 = ((data[byteOffset + 7] & 0xFF) << 8) | (data[byteOffset + 6] & 0xFF);
                }
                else
                {
                    curVal0 = ((data[byteOffset] & 0xFF) << 8) | (data[byteOffset + 1] & 0xFF);
                    curVal1 = ((data[byteOffset + 2] & 0xFF) << 8) | (data[byteOffset + 3] & 0xFF);
                    curVal2 = ((data[byteOffset + 4] & 0xFF) << 8) | (data[byteOffset + 5] & 0xFF);
                    curVal3 = ((data[byteOffset + 6] & 0xFF) << 8) | (data[byteOffset + 7] & 0xFF);
                }

                val0 = (val0 + curVal0) & 0xFFFF;
                val1 = (val1 + curVal1) & 0xFFFF;
                val2 = (val2 + curVal2) & 0xFFFF;
                val3 = (val3 + curVal3) & 0xFFFF;
                byteOffset += this.bytesPerPixel;
            }

            this.acc0 = val0;
            this.acc1 = val1;
            this.acc2 = val2;
            this.acc3 = val3;
        }

        @Override
        protected final void resetState()
        {
            this.acc0 = 0;
            this.acc1 = 0;
            this.acc2 = 0;
            this.acc3 = 0;
        }
    }

    /**
     * Four 8-bit channels with predictor 2: running sums modulo 256, packed as ARGB with the
     * fourth channel as alpha.
     */
    static final class ArgbPredictorConverter extends ArgbPackedConverter {
        private byte acc0;
        private byte acc1;
        private byte acc2;
        private byte acc3;

        public ArgbPredictorConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds) {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size) {
            int[] int_pixels = (int[])pixels;
            int acc0 = this.acc0 & 255;
            int acc1 = this.acc1 & 255;
            int acc2 = this.acc2 & 255;
            int acc3 = this.acc3 & 255;

            for(int i = 0; i < size; ++i) {
                acc0 = (byte)((rawData[rawDataOffset] & 255) + acc0) & 255;
                acc1 = (byte)((rawData[rawDataOffset + 1] & 255) + acc1) & 255;
                acc2 = (byte)((rawData[rawDataOffset + 2] & 255) + acc2) & 255;
                acc3 = (byte)((rawData[rawDataOffset + 3] & 255) + acc3) & 255;
                int_pixels[pixelOffset[0]++] = acc3 << 24 | acc0 << 16 | acc1 << 8 | acc2;
                rawDataOffset += this.bytesPerPixel;
            }

            this.acc0 = (byte)acc0;
            this.acc1 = (byte)acc1;
            this.acc2 = (byte)acc2;
            this.acc3 = (byte)acc3;
        }

        @Override
        protected final void advance(byte[] data, int byteOffset, int bitOffset, int size)
        {
            int acc0 = this.acc0 & 255;
            int acc1 = this.acc1 & 255;
            int acc2 = this.acc2 & 255;
            int acc3 = this.acc3 & 255;

            for (int i = 0; i < size; i++)
            {
                acc0 = (byte)((data[byteOffset] & 255) + acc0) & 255;
                acc1 = (byte)((data[byteOffset + 1] & 255) + acc1) & 255;
                acc2 = (byte)((data[byteOffset + 2] & 255) + acc2) & 255;
                acc3 = (byte)((data[byteOffset + 3] & 255) + acc3) & 255;
                byteOffset += this.bytesPerPixel;
            }

            this.acc0 = (byte)acc0;
            this.acc1 = (byte)acc1;
            this.acc2 = (byte)acc2;
            this.acc3 = (byte)acc3;
        }

        @Override
        protected final void resetState()
        {
            this.acc0 = 0;
            this.acc1 = 0;
            this.acc2 = 0;
            this.acc3 = 0;
        }
    }

    /**
     * Four 16-bit channels without a predictor, packed unchanged into the long with the fourth
     * channel on top.
     */
    static final class Argb64PackedConverter extends AbstractRasterConverter
    {
        private final int bytesPerPixel;
        private final boolean littleEndian;

        public Argb64PackedConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds, int orderType)
        {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);

            this.bytesPerPixel = bitsPerSample / 8;
            this.littleEndian = orderType == 0x4949;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            long[] long_pixels = (long[]) pixels;

            int curPos = rawDataOffset;
            boolean isLittleEndian = this.littleEndian;

            for (int i = 0; i < size; i++)
            {
                int curVal0;
                int curVal1;
                int curVal2;
                int curVal3;

                if(isLittleEndian)
                {
                    curVal0 = ((rawData[curPos + 1] & 0xFF) << 8) | (rawData[curPos] & 0xFF);
                    curVal1 = ((rawData[curPos + 3] & 0xFF) << 8) | (rawData[curPos + 2] & 0xFF);
                    curVal2 = ((rawData[curPos + 5] & 0xFF) << 8) | (rawData[curPos + 4] & 0xFF);
                    curVal3 = ((rawData[curPos + 7] & 0xFF) << 8) | (rawData[curPos + 6] & 0xFF);
                }
                else
                {
                    curVal0 = ((rawData[curPos] & 0xFF) << 8) | (rawData[curPos + 1] & 0xFF);
                    curVal1 = ((rawData[curPos + 2] & 0xFF) << 8) | (rawData[curPos + 3] & 0xFF);
                    curVal2 = ((rawData[curPos + 4] & 0xFF) << 8) | (rawData[curPos + 5] & 0xFF);
                    curVal3 = ((rawData[curPos + 6] & 0xFF) << 8) | (rawData[curPos + 7] & 0xFF);
                }

                final long val = (((long)curVal3) << 48) |
                    (((long)curVal0) << 32) |
                        (((long)curVal1) << 16) |
                    (long)curVal2;

                long_pixels[pixelOffset[0]++] = val;
                curPos += this.bytesPerPixel;
            }
        }
    }

    /**
     * Four 8-bit channels without a predictor: bytes 0, 1 and 2 become red, green and blue and
     * byte 3 becomes alpha, with no alpha division.
     */
    static class ArgbPackedConverter extends AbstractRasterConverter {

        protected final int bytesPerPixel;

        public ArgbPackedConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds) {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);
            this.bytesPerPixel = bitsPerSample / 8;
        }

        @Override
        protected void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size) {

            int[] int_pixels = (int[])pixels;

            for(int i = 0; i < size; ++i) {
                int val = (rawData[rawDataOffset + 3] & 255) << 24 | (rawData[rawDataOffset] & 255) << 16 | (rawData[rawDataOffset + 1] & 255) << 8 | rawData[rawDataOffset + 2] & 255;
                int_pixels[pixelOffset[0]++] = val;
                rawDataOffset += this.bytesPerPixel;
            }

        }
    }

    /**
     * Four 16-bit channels without a predictor, each reduced to 8 bits.
     */
    static final class Argb64Converter extends AbstractRasterConverter
    {
        private final boolean littleEndian;
        private final int bytesPerPixel;

        public Argb64Converter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds, int orderType)
        {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);

            this.littleEndian = orderType == 0x4949;
            this.bytesPerPixel = bitsPerSample / 8;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            int[] int_pixels = (int[]) pixels;
            int curPos = rawDataOffset;
            boolean isLittleEndian = this.littleEndian;

            for (int i = 0; i < size; i++)
            {
                int val0;
                int val1;
                int val2;
                int val3;

                if(isLittleEndian)
                {
                    val0 = ((rawData[curPos + 1] & 0xFF) << 8) | (rawData[curPos] & 0xFF);
                    val1 = ((rawData[curPos + 3] & 0xFF) << 8) | (rawData[curPos + 2] & 0xFF);
                    val2 = ((rawData[curPos + 5] & 0xFF) << 8) | (rawData[curPos + 4] & 0xFF);
                    val3 = ((rawData[curPos + 7] & 0xFF) << 8) | (rawData[curPos + 6] & 0xFF);
                }
                else
                {
                    val0 = ((rawData[curPos] & 0xFF) << 8) | (rawData[curPos + 1] & 0xFF);
                    val1 = ((rawData[curPos + 2] & 0xFF) << 8) | (rawData[curPos + 3] & 0xFF);
                    val2 = ((rawData[curPos + 4] & 0xFF) << 8) | (rawData[curPos + 5] & 0xFF);
                    val3 = ((rawData[curPos + 6] & 0xFF) << 8) | (rawData[curPos + 7] & 0xFF);
                }

                // 0.0038910506 equals 255 / 65535, so 0..65535 maps to 0..255; 0.5 is added before
                // conversion and the caps catch anything rounded past 255. Example: 32768 gives
                // 127.5 + 0.5 = 128.0.
                final float coef = 0.0038910506F;
                int r = ValueConverter.floatToInt(val0 * coef + 0.5F);
                int g = ValueConverter.floatToInt(val1 * coef + 0.5F);
                int b = ValueConverter.floatToInt(val2 * coef + 0.5F);
                int alpha = ValueConverter.floatToInt(val3 * coef + 0.5F);

                if (alpha > 255) alpha = 255;
                if (r > 255) r = 255;
                if (g > 255) g = 255;
                if (b > 255) b = 255;

                int_pixels[pixelOffset[0]++] = b | (r << 16 | alpha << 24 | g << 8);
                curPos += this.bytesPerPixel;
            }
        }
    }

    /**
     * Four 16-bit channels without a predictor and extra-samples 1: colour is multiplied by 65535
     * / alpha before reduction to 8 bits, and alpha 0 leaves colour as read.
     */
    static final class Argb64UnpremultipliedConverter extends AbstractRasterConverter
    {
        private final boolean littleEndian;
        private final int bytesPerPixel;

        public Argb64UnpremultipliedConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds, int orderType)
        {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);

            this.littleEndian = orderType == 0x4949;
            this.bytesPerPixel = bitsPerSample / 8;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            int[] int_pixels = (int[]) pixels;
            int curPos = rawDataOffset;
            boolean isLittleEndian = this.littleEndian;

            for (int i = 0; i < size; i++)
            {
                int val0;
                int val1;
                int val2;
                int val3;

                if(isLittleEndian)
                {
                    val0 = ((rawData[curPos + 1] & 0xFF) << 8) | (rawData[curPos] & 0xFF);
                    val1 = ((rawData[curPos + 3] & 0xFF) << 8) | (rawData[curPos + 2] & 0xFF);
                    val2 = ((rawData[curPos + 5] & 0xFF) << 8) | (rawData[curPos + 4] & 0xFF);
                    val3 = ((rawData[curPos + 7] & 0xFF) << 8) | (rawData[curPos + 6] & 0xFF);
                }
                else
                {
                    val0 = ((rawData[curPos] & 0xFF) << 8) | (rawData[curPos + 1] & 0xFF);
                    val1 = ((rawData[curPos + 2] & 0xFF) << 8) | (rawData[curPos + 3] & 0xFF);
                    val2 = ((rawData[curPos + 4] & 0xFF) << 8) | (rawData[curPos + 5] & 0xFF);
                    val3 = ((rawData[curPos + 6] & 0xFF) << 8) | (rawData[curPos + 7] & 0xFF);
                }

                int alpha = 255;

                if (val3 != 0)
                {
                    // Example: alpha 32768 and red 16384 give 32768 after the multiply, then 128
                    // after reduction.
                    float multiplier = 0xFFFF / (float)val3;
                    val0 = ValueConverter.doubleToInt(multiplier * val0 + 0.5d);
                    val1 = ValueConverter.doubleToInt(multiplier * val1 + 0.5d);
                    val2 = ValueConverter.doubleToInt(multiplier * val2 + 0.5d);
                }

                final float coef = 0.0038910506F;
                int r = ValueConverter.floatToInt(coef * val0 + 0.5f);
                int g = ValueConverter.floatToInt(coef * val1 + 0.5f);
                int b = ValueConverter.floatToInt(coef * val2 + 0.5f);
                alpha = ValueConverter.floatToInt(coef * val3 + 0.5f);

                if (alpha > 255) alpha = 255;
                if (r > 255) r = 255;
                if (g > 255) g = 255;
                if (b > 255) b = 255;

                int_pixels[pixelOffset[0]++] = b | (alpha << 24) | (r << 16) | (g << 8);
                curPos += this.bytesPerPixel;
            }
        }
    }

    /**
     * Three 16-bit channels without a predictor, reduced to opaque 8-bit colour.
     */
    static final class Rgb48AlphaConverter extends AbstractRasterConverter
    {
        private final boolean littleEndian;
        private final int bytesPerPixel;

        public Rgb48AlphaConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds, int orderType)
        {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);

            this.littleEndian = orderType == 0x4949;
            this.bytesPerPixel = bitsPerSample / 8;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            int[] int_pixels = (ValueConverter.castTo(pixels, int[].class));
            int curPos = rawDataOffset;
            boolean isLittleEndian = this.littleEndian;

            for (int i = 0; i < size; i++)
            {
                int val0;
                int val1;
                int val2;

                if(isLittleEndian)
                {
                    val0 = ((rawData[curPos + 1] & 0xFF) << 8) | (rawData[curPos] & 0xFF);
                    val1 = ((rawData[curPos + 3] & 0xFF) << 8) | (rawData[curPos + 2] & 0xFF);
                    val2 = ((rawData[curPos + 5] & 0xFF) << 8) | (rawData[curPos + 4] & 0xFF);
                }
                else
                {
                    val0 = ((rawData[curPos] & 0xFF) << 8) | (rawData[curPos + 1] & 0xFF);
                    val1 = ((rawData[curPos + 2] & 0xFF) << 8) | (rawData[curPos + 3] & 0xFF);
                    val2 = ((rawData[curPos + 4] & 0xFF) << 8) | (rawData[curPos + 5] & 0xFF);
                }

                final float coef = 0.0038910506F;
                int r = ValueConverter.floatToInt(coef * val0 + 0.5f);
                int g = ValueConverter.floatToInt(coef * val1 + 0.5f);
                int b = ValueConverter.floatToInt(coef * val2 + 0.5f);
                if (r > 255) r = 255;
                if (g > 255) g = 255;
                if (b > 255) b = 255;
                int_pixels[pixelOffset[0]++] = b | (r << 16 | 0xFF000000 | g << 8);
                curPos += this.bytesPerPixel;
            }
        }
    }

    /**
     * Three channels of other widths: the transformer yields stretched bytes, which are packed as
     * opaque RGB.
     */
    static final class LutRgbConverter extends AbstractRasterConverter
    {
        private final Transformer transformer;

        public LutRgbConverter(int bitsPerSample, int intXPrimary, int intXPointYPrimary, IntRect bounds, Transformer transformer)
        {
            super(bitsPerSample, intXPrimary, intXPointYPrimary, bounds);
            this.transformer = transformer;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            int[] int_pixels = (int[]) pixels;
            byte[] converted;

            for (int i = 0; i < size; i++)
            {
                int[] oP = new int[] { rawDataOffset };

                converted =  this.transformer.transform(rawData, oP);
                rawDataOffset = oP[0];
                int a = 255;
                int r = (converted[0] & 255) << 16;
                int g = (converted[1] & 255) << 8;
                int b = converted[2] & 255;
                int_pixels[pixelOffset[0]++] = a << 24 | r | g | b;
            }
        }

        @Override
        protected final void advance(byte[] data, int byteOffset, int bitOffset, int size)
        {
            this.transformer.process(data, byteOffset, bitOffset, size);
        }

        @Override
        protected final void resetState()
        {
            this.transformer.reset();
        }
    }

    /**
     * Three 16-bit channels with predictor 2 and long output: running sums modulo 65536, with
     * alpha fixed at 0xFFFF.
     */
    static final class Rgb48PredictorConverter extends AbstractRasterConverter
    {
        private int acc0;
        private int acc1;
        private int acc2;
        private final int bytesPerPixel;
        private final boolean littleEndian;

        public Rgb48PredictorConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds, int orderType)
        {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);

            this.bytesPerPixel = bitsPerSample / 8;
            this.littleEndian = orderType == 0x4949;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            long[] long_pixels = ValueConverter.castTo(pixels, long[].class);
            int curPos = rawDataOffset;
            int r = acc0;
            int g = acc1;
            int b = acc2;
            final int bPP = this.bytesPerPixel;
            boolean isLittleEndian = this.littleEndian;

            for (int i = 0; i < size; i++)
            {
                int curValR;
                int curValG;
                int curValB;
                if(isLittleEndian)
                {
                    curValR = ((rawData[curPos + 1] & 0xFF) << 8) | (rawData[curPos] & 0xFF);
                    curValG = ((rawData[curPos + 3] & 0xFF) << 8) | (rawData[curPos + 2] & 0xFF);
                    curValB = ((rawData[curPos + 5] & 0xFF) << 8) | (rawData[curPos + 4] & 0xFF);
                }
                else
                {
                    curValR = ((rawData[curPos] & 0xFF) << 8) | (rawData[curPos + 1] & 0xFF);
                    curValG = ((rawData[curPos + 2] & 0xFF) << 8) | (rawData[curPos + 3] & 0xFF);
                    curValB = ((rawData[curPos + 4] & 0xFF) << 8) | (rawData[curPos + 5] & 0xFF);
                }

                r = (r + curValR) & 0xFFFF;
                g = (g + curValG) & 0xFFFF;
                b = (b + curValB) & 0xFFFF;

                long alpha = 0xFFFF;
                long val = ((alpha << 48) | (((long)r) << 32) | (((long)g) << 16) | (long)b);
                long_pixels[pixelOffset[0]++] = val;
                curPos += bPP;
            }

            acc0 = r;
            acc1 = g;
            acc2 = b;
        }

        /**
         * Keeps the three 16-bit sums in step over skipped pixels, reading bytes in the same order
         * as convert.
         */
        @Override
        protected final void advance(byte[] data, int byteOffset, int bitOffset, int size)
        {

            boolean isLittleEndian = this.littleEndian;
            int acc0 = this.acc0;
            int acc1 = this.acc1;
            int acc2 = this.acc2;
            final int bPP = this.bytesPerPixel;

            for (int i = 0; i < size; i++)
            {
                int curValR;
                int curValG;
                int curValB;
                if (isLittleEndian)
                {
                    curValR = ((data[byteOffset + 1] & 0xFF) << 8) | (data[byteOffset ] & 0xFF);
                    curValG = ((data[byteOffset + 3] & 0xFF) << 8) | (data[byteOffset + 2] & 0xFF);
                    curValB = ((data[byteOffset + 5] & 0xFF) << 8) | (data[byteOffset + 4] & 0xFF);
                }
                else
                {
                    curValR = ((data[byteOffset] & 0xFF) << 8) | (data[byteOffset + 1] & 0xFF);
                    curValG = ((data[byteOffset + 2] & 0xFF) << 8) | (data[byteOffset + 3] & 0xFF);
                    curValB = ((data[byteOffset + 4] & 0xFF) << 8) | (data[byteOffset + 5] & 0xFF);
                }

                acc0 = (acc0 + curValR) & 0xFFFF;
                acc1 = (acc1 + curValG) & 0xFFFF;
                acc2 = (acc2 + curValB) & 0xFFFF;

                byteOffset += bPP;
            }

            this.acc0 = acc0;
            this.acc1 = acc1;
            this.acc2 = acc2;
        }

        @Override
        protected final void resetState()
        {
            this.acc2 = 0;
            this.acc1 = 0;
            this.acc0 = 0;
        }
    }

    /**
     * Three 16-bit channels with predictor 2: running sums modulo 65536, each reduced to 8 bits,
     * with alpha 255.
     */
    static final class Rgb48ArgbPredictorConverter extends AbstractRasterConverter {
        private int acc0;
        private int acc1;
        private int acc2;
        private final int bytesPerPixel;
        private final boolean littleEndian;

        public Rgb48ArgbPredictorConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds, int orderType) {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);
            this.bytesPerPixel = bitsPerSample / 8;
            this.littleEndian = orderType == 0x4949;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size) {
            int[] int_pixels = ValueConverter.castTo(pixels, int[].class);
            int curPos = rawDataOffset;
            int r = this.acc0;
            int g = this.acc1;
            int b = this.acc2;
            final int bPP = this.bytesPerPixel;
            boolean isLittleEndian = this.littleEndian;

            for(int i = 0; i < size; ++i) {
                int curValR;
                int curValG;
                int curValB;
                if (isLittleEndian) {
                    curValR = (rawData[curPos + 1] & 255) << 8 | rawData[curPos] & 255;
                    curValG = (rawData[curPos + 3] & 255) << 8 | rawData[curPos + 2] & 255;
                    curValB = (rawData[curPos + 5] & 255) << 8 | rawData[curPos + 4] & 255;
                } else {
                    curValR = (rawData[curPos] & 255) << 8 | rawData[curPos + 1] & 255;
                    curValG = (rawData[curPos + 2] & 255) << 8 | rawData[curPos + 3] & 255;
                    curValB = (rawData[curPos + 4] & 255) << 8 | rawData[curPos + 5] & 255;
                }

                r = (r + curValR) & '\uffff';
                g = (g + curValG) & '\uffff';
                b = (b + curValB) & '\uffff';
                float coef = 0.0038910506F;
                int aa = 255;
                int rr = ValueConverter.floatToInt(coef * (float)r + 0.5F);
                int gg = ValueConverter.floatToInt(coef * (float)g + 0.5F);
                int bb = ValueConverter.floatToInt(coef * (float)b + 0.5F);
                if (rr > 255) {
                    rr = 255;
                }

                if (gg > 255) {
                    gg = 255;
                }

                if (bb > 255) {
                    bb = 255;
                }

                int_pixels[pixelOffset[0]++] = bb | aa << 24 | rr << 16 | gg << 8;
                curPos += bPP;
            }

            this.acc0 = r;
            this.acc1 = g;
            this.acc2 = b;
        }

        @Override
        protected final void advance(byte[] data, int byteOffset, int bitOffset, int size)
        {
            boolean isLittleEndian = this.littleEndian;
            int r = this.acc0;
            int g = this.acc1;
            int b = this.acc2;

            for (int i = 0; i < size; i++)
            {
                int curValR;
                int curValG;
                int curValB;
                if (isLittleEndian) {
                    curValR = (data[byteOffset + 1] & 255) << 8 | data[byteOffset] & 255;
                    curValG = (data[byteOffset + 3] & 255) << 8 | data[byteOffset + 2] & 255;
                    curValB = (data[byteOffset + 5] & 255) << 8 | data[byteOffset + 4] & 255;
                } else {
                    curValR = (data[byteOffset] & 255) << 8 | data[byteOffset + 1] & 255;
                    curValG = (data[byteOffset + 2] & 255) << 8 | data[byteOffset + 3] & 255;
                    curValB = (data[byteOffset + 4] & 255) << 8 | data[byteOffset + 5] & 255;
                }

                r = (r + curValR) & 0xFFFF;
                g = (g + curValG) & 0xFFFF;
                b = (b + curValB) & 0xFFFF;
                byteOffset += this.bytesPerPixel;
            }

            this.acc0 = r;
            this.acc1 = g;
            this.acc2 = b;
        }

        @Override
        protected final void resetState()
        {
            this.acc0 = 0;
            this.acc1 = 0;
            this.acc2 = 0;
        }
    }

    /**
     * Three 8-bit channels with predictor 2: running sums modulo 256, packed as opaque RGB.
     * Example: bytes 10 and then 250 give red 10 and then 4.
     */
    static final class RgbPredictorConverter extends AbstractRasterConverter
    {
        private byte acc0;
        private byte acc1;
        private byte acc2;
        private final int bytesPerPixel;

        public RgbPredictorConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds) {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);
            this.bytesPerPixel = bitsPerSample / 8;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            int[] int_pixels = ValueConverter.castTo(pixels, int[].class);
            int r = this.acc0 & 0xFF;
            int g = this.acc1 & 0xFF;
            int b = this.acc2 & 0xFF;
            final int bPP = this.bytesPerPixel;

            for (int i = 0; i < size; i++)
            {
                r = (rawData[rawDataOffset] & 0xFF) + r & 0xFF;
                g = (rawData[rawDataOffset + 1] & 0xFF) + g & 0xFF;
                b = (rawData[rawDataOffset + 2] & 0xFF) + b & 0xFF;
                int_pixels[pixelOffset[0]++] = (0xFF << 24) | (r << 16) | (g << 8) | b;
                rawDataOffset += bPP;
            }

            this.acc0 = (byte)r;
            this.acc1 = (byte)g;
            this.acc2 = (byte)b;
        }

        @Override
        protected final void advance(byte[] data, int byteOffset, int bitOffset, int size)
        {

            int r = this.acc0 & 0xFF;
            int g = this.acc1 & 0xFF;
            int b = this.acc2 & 0xFF;

            for (int i = 0; i < size; i++)
            {
                r = (data[byteOffset] & 0xFF) + r & 0xFF;
                g = (data[byteOffset + 1] & 0xFF) + g & 0xFF;
                b = (data[byteOffset + 2] & 0xFF) + b & 0xFF;
                byteOffset += this.bytesPerPixel;
            }

            this.acc0 = (byte)r;
            this.acc1 = (byte)g;
            this.acc2 = (byte)b;
        }

        @Override
        protected final void resetState()
        {
            this.acc0 = 0;
            this.acc1 = 0;
            this.acc2 = 0;
        }
    }

    /**
     * Three 16-bit channels without a predictor, kept at 16 bits in a long with alpha 0xFFFF.
     */
    static final class Rgb48WideConverter extends AbstractRasterConverter
    {
        private final int bytesPerPixel;
        private final boolean littleEndian;

        public Rgb48WideConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds, int orderType)
        {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);

            this.bytesPerPixel = bitsPerSample / 8;
            this.littleEndian = orderType == 0x4949;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            long[] long_pixels = ValueConverter.castTo(pixels, long[].class);
            boolean isLittleEndian = this.littleEndian;

            for (int i = 0; i < size; i++)
            {
                int curValR;
                int curValG;
                int curValB;
                if(isLittleEndian)
                {
                    curValR = ((rawData[rawDataOffset + 1] & 0xFF) << 8) | (rawData[rawDataOffset] & 0xFF);
                    curValG = ((rawData[rawDataOffset + 3] & 0xFF) << 8) | (rawData[rawDataOffset + 2] & 0xFF);
                    curValB = ((rawData[rawDataOffset + 5] & 0xFF) << 8) | (rawData[rawDataOffset + 4] & 0xFF);
                }
                else
                {
                    curValR = ((rawData[rawDataOffset] & 0xFF) << 8) | (rawData[rawDataOffset + 1] & 0xFF);
                    curValG = ((rawData[rawDataOffset + 2] & 0xFF) << 8) | (rawData[rawDataOffset + 3] & 0xFF);
                    curValB = ((rawData[rawDataOffset + 4] & 0xFF) << 8) | (rawData[rawDataOffset + 5] & 0xFF);
                }

                long_pixels[pixelOffset[0]++] = (long)curValG << 16 | (0xFFFF000000000000L | (long)curValR << 32) | curValB;
                rawDataOffset += this.bytesPerPixel;
            }
        }
    }

    /**
     * Three 8-bit channels without a predictor, packed as opaque RGB; any bytes after the third in
     * a pixel are passed over by bytesPerPixel.
     */
    static final class RgbConverter extends AbstractRasterConverter
    {
        private final int bytesPerPixel;

        public RgbConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds) {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);
            this.bytesPerPixel = bitsPerSample / 8;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {

            int[] int_pixels = ValueConverter.castTo(pixels, int[].class);

            for (int i = 0; i < size; i++)
            {
                final int val = 0xFF << 24 |
                        (rawData[rawDataOffset] & 0xFF) << 16 |
                (rawData[rawDataOffset + 1] & 0xFF) << 8 |
                        rawData[rawDataOffset + 2] & 0xFF;
                int_pixels[pixelOffset[0]++] = val;
                rawDataOffset += this.bytesPerPixel;
            }
        }
    }

    /**
     * Four channels of other widths with extra-samples 1: stretched bytes, with colour multiplied
     * by 255 / alpha and capped; alpha 0 writes 0.
     */
    static final class LutArgbConverter extends AbstractRasterConverter
    {
        private final Transformer transformer;

        public LutArgbConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds, Transformer transformer)
        {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);
            this.transformer = transformer;
            transformer.getOffsets();
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            int[] int_pixels = ValueConverter.castTo(pixels, int[].class);

            for (int i = 0; i < size; i++)
            {
                int[] oP = new int[] { rawDataOffset };

                byte[] converted =  this.transformer.transform(rawData, oP);
                rawDataOffset = oP[0];
                final byte a = converted[3];
                int alpha = a & 255;

                if (alpha == 0)
                {
                    int_pixels[pixelOffset[0]++] = 0;
                }
                else
                {
                    // Example: alpha 128 and red 64 give 64 * 255 / 128 + 0.5 = 128.0.
                    float multiplier = 255.0f / alpha;
                    int r = ValueConverter.floatToInt((converted[0] & 255) * multiplier + 0.5f);
                    int g = ValueConverter.floatToInt((converted[1] & 255) * multiplier + 0.5f);
                    int b =  ValueConverter.floatToInt((converted[2] & 255) * multiplier + 0.5f);

                    if (r > 255) r = 255;
                    if (g > 255) g = 255;
                    if (b > 255) b = 255;
                    if (alpha > 255) alpha = 0xFF;

                    int_pixels[pixelOffset[0]++] = b | g << 8 | r << 16 | alpha << 24;
                }
            }
        }

        @Override
        protected final void advance(byte[] data, int byteOffset, int bitOffset, int size)
        {
            this.transformer.process(data, byteOffset, bitOffset, size);
        }

        @Override
        protected final void resetState()
        {
            this.transformer.reset();
        }
    }

    /**
     * Four 16-bit channels with predictor 2 and extra-samples 0 or 2: running sums modulo 65536,
     * reduced to 8 bits with the fourth channel as alpha.
     */
    static final class Argb64ToArgbConverter extends AbstractRasterConverter
    {
        private int acc0;
        private int acc1;
        private int acc2;
        private int acc3;
        private final int bytesPerPixel;
        private final boolean littleEndian;

        public Argb64ToArgbConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds, int orderType)
        {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);

            this.bytesPerPixel = bitsPerSample / 8;
            this.littleEndian = orderType == 0x4949;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            int[] int_pixels = ValueConverter.castTo(pixels, int[].class);
            int curPos = rawDataOffset;
            int val0 = this.acc0;
            int val1 = this.acc1;
            int val2 = this.acc2;
            int val3 = this.acc3;
            boolean isLittleEndian = this.littleEndian;

            for (int i = 0; i < size; i++)
            {
                int curVal0;
                int curVal1;
                int curVal2;
                int curVal3;
                if(isLittleEndian)
                {
                    curVal0 = ((rawData[curPos + 1] & 0xFF) << 8) | (rawData[curPos] & 0xFF);
                    curVal1 = ((rawData[curPos + 3] & 0xFF) << 8) | (rawData[curPos + 2] & 0xFF);
                    curVal2 = ((rawData[curPos + 5] & 0xFF) << 8) | (rawData[curPos + 4] & 0xFF);
                    curVal3 = ((rawData[curPos + 7] & 0xFF) << 8) | (rawData[curPos + 6] & 0xFF);
                }
                else
                {
                    curVal0 = ((rawData[curPos] & 0xFF) << 8) | (rawData[curPos + 1] & 0xFF);
                    curVal1 = ((rawData[curPos + 2] & 0xFF) << 8) | (rawData[curPos + 3] & 0xFF);
                    curVal2 = ((rawData[curPos + 4] & 0xFF) << 8) | (rawData[curPos + 5] & 0xFF);
                    curVal3 = ((rawData[curPos + 6] & 0xFF) << 8) | (rawData[curPos + 7] & 0xFF);
                }

                val0 = (val0 + curVal0) & 0xFFFF;
                val1 = (val1 + curVal1) & 0xFFFF;
                val2 = (val2 + curVal2) & 0xFFFF;
                val3 = (val3 + curVal3) & 0xFFFF;

                int r = ValueConverter.floatToInt(val0 * 0.0038910506F + 0.5F);
                int g = ValueConverter.floatToInt(val1 * 0.0038910506F + 0.5F);
                int b = ValueConverter.floatToInt(val2 * 0.0038910506F + 0.5F);
                int a = ValueConverter.floatToInt(val3 * 0.0038910506F + 0.5F);

                if (r > 255) r = 255;
                if (g > 255) g = 255;
                if (b > 255) b = 255;
                if (a > 255) a = 255;

                int_pixels[pixelOffset[0]++] = r << 16 | a << 24 | g << 8 | b;
                curPos += this.bytesPerPixel;
            }

            this.acc0 = val0;
            this.acc1 = val1;
            this.acc2 = val2;
            this.acc3 = val3;
        }

        @Override
        protected final void advance(byte[] data, int byteOffset, int bitOffset, int size)
        {
            boolean isLittleEndian = this.littleEndian;
            int val0 = this.acc0;
            int val1 = this.acc1;
            int val2 = this.acc2;
            int val3 = this.acc3;

            for (int i = 0; i < size; i++)
            {
                int curVal0;
                int curVal1;
                int curVal2;
                int curVal3;
                if(isLittleEndian)
                {
                    curVal0 = ((data[byteOffset + 1] & 0xFF) << 8) | (data[byteOffset] & 0xFF);
                    curVal1 = ((data[byteOffset + 3] & 0xFF) << 8) | (data[byteOffset + 2] & 0xFF);
                    curVal2 = ((data[byteOffset + 5] & 0xFF) << 8) | (data[byteOffset + 4] & 0xFF);
                    curVal3 = ((data[byteOffset + 7] & 0xFF) << 8) | (data[byteOffset + 6] & 0xFF);
                }
                else
                {
                    curVal0 = ((data[byteOffset] & 0xFF) << 8) | (data[byteOffset + 1] & 0xFF);
                    curVal1 = ((data[byteOffset + 2] & 0xFF) << 8) | (data[byteOffset + 3] & 0xFF);
                    curVal2 = ((data[byteOffset + 4] & 0xFF) << 8) | (data[byteOffset + 5] & 0xFF);
                    curVal3 = ((data[byteOffset + 6] & 0xFF) << 8) | (data[byteOffset + 7] & 0xFF);
                }

                val0 = (val0 + curVal0) & 0xFFFF;
                val1 = (val1 + curVal1) & 0xFFFF;
                val2 = (val2 + curVal2) & 0xFFFF;
                val3 = (val3 + curVal3) & 0xFFFF;
                byteOffset += this.bytesPerPixel;
            }

            this.acc0 = val0;
            this.acc1 = val1;
            this.acc2 = val2;
            this.acc3 = val3;
        }

        @Override
        protected final void resetState()
        {
            this.acc3 = 0;
            this.acc0 = 0;
            this.acc1 = 0;
            this.acc2 = 0;
        }
    }

    /**
     * Four 16-bit channels with predictor 2 and extra-samples 1: running sums, with colour
     * multiplied by 65535 / alpha while alpha is non-zero, then reduction to 8 bits.
     */
    static final class Argb64UnpremultiplyPredictorConverter extends AbstractRasterConverter {
        private int acc0;
        private int acc1;
        private int acc2;
        private int acc3;
        private final int bytesPerPixel;
        private final boolean littleEndian;

        public Argb64UnpremultiplyPredictorConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds, int orderType) {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);
            this.bytesPerPixel = bitsPerSample / 8;
            this.littleEndian = orderType == 0x4949;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size) {
            int[] int_pixels = ValueConverter.castTo(pixels, int[].class);
            int curPos = rawDataOffset;
            int r = this.acc0;
            int g = this.acc1;
            int b = this.acc2;
            int a = this.acc3;
            final int bPP = this.bytesPerPixel;
            boolean isLittleEndian = this.littleEndian;

            for(int i = 0; i < size; ++i) {
                int curValR;
                int curValG;
                int curValB;
                int curValA;
                if (isLittleEndian) {
                    curValR = (rawData[curPos + 1] & 255) << 8 | rawData[curPos] & 255;
                    curValG = (rawData[curPos + 3] & 255) << 8 | rawData[curPos + 2] & 255;
                    curValB = (rawData[curPos + 5] & 255) << 8 | rawData[curPos + 4] & 255;
                    curValA = (rawData[curPos + 7] & 255) << 8 | rawData[curPos + 6] & 255;
                } else {
                    curValR = (rawData[curPos] & 255) << 8 | rawData[curPos + 1] & 255;
                    curValG = (rawData[curPos + 2] & 255) << 8 | rawData[curPos + 3] & 255;
                    curValB = (rawData[curPos + 4] & 255) << 8 | rawData[curPos + 5] & 255;
                    curValA = (rawData[curPos + 6] & 255) << 8 | rawData[curPos + 7] & 255;
                }

                r = (r + curValR) & '\uffff';
                g = (g + curValG) & '\uffff';
                b = (b + curValB) & '\uffff';
                a = (a + curValA) & '\uffff';

                int ur;
                int ug;
                int ub;
                // Alpha 0 leaves the colour sums as they are instead of dividing; the stored sums
                // are never the divided values, so later deltas still add to the raw ones.
                if (a != 0) {
                    float multiplier = 65535.0F / (float)a;
                    ur = ValueConverter.doubleToInt((double)(r * multiplier) + 0.5D);
                    ug = ValueConverter.doubleToInt((double)(g * multiplier) + 0.5D);
                    ub = ValueConverter.doubleToInt((double)(b * multiplier) + 0.5D);
                } else {
                    ur = r;
                    ug = g;
                    ub = b;
                }

                float coef = 0.0038910506F;
                int rr = ValueConverter.floatToInt(ur * coef + 0.5F);
                int gg = ValueConverter.floatToInt(ug * coef + 0.5F);
                int bb = ValueConverter.floatToInt(ub * coef + 0.5F);
                int aa = ValueConverter.floatToInt(a * coef + 0.5F);
                if (rr > 255) {
                    rr = 255;
                }

                if (gg > 255) {
                    gg = 255;
                }

                if (bb > 255) {
                    bb = 255;
                }

                if (aa > 255) {
                    aa = 255;
                }

                int_pixels[pixelOffset[0]++] = bb | (gg << 8 | (rr << 16 | aa << 24));
                curPos += bPP;
            }

            this.acc0 = r;
            this.acc1 = g;
            this.acc2 = b;
            this.acc3 = a;
        }

        @Override
        protected final void advance(byte[] data, int byteOffset, int bitOffset, int size)
        {
            boolean isLittleEndian = this.littleEndian;
            int r = this.acc0;
            int g = this.acc1;
            int b = this.acc2;
            int a = this.acc3;

            for (int i = 0; i < size; i++)
            {
                int curValR;
                int curValG;
                int curValB;
                int curValA;
                if (isLittleEndian) {
                    curValR = (data[byteOffset + 1] & 255) << 8 | data[byteOffset] & 255;
                    curValG = (data[byteOffset + 3] & 255) << 8 | data[byteOffset + 2] & 255;
                    curValB = (data[byteOffset + 5] & 255) << 8 | data[byteOffset + 4] & 255;
                    curValA = (data[byteOffset + 7] & 255) << 8 | data[byteOffset + 6] & 255;
                } else {
                    curValR = (data[byteOffset] & 255) << 8 | data[byteOffset + 1] & 255;
                    curValG = (data[byteOffset + 2] & 255) << 8 | data[byteOffset + 3] & 255;
                    curValB = (data[byteOffset + 4] & 255) << 8 | data[byteOffset + 5] & 255;
                    curValA = (data[byteOffset + 6] & 255) << 8 | data[byteOffset + 7] & 255;
                }

                r = (r + curValR) & 0xFFFF;
                g = (g + curValG) & 0xFFFF;
                b = (b + curValB) & 0xFFFF;
                a = (a + curValA) & 0xFFFF;
                byteOffset += this.bytesPerPixel;
            }

            this.acc0 = r;
            this.acc1 = g;
            this.acc2 = b;
            this.acc3 = a;
        }

        @Override
        protected final void resetState()
        {
            this.acc3 = 0;
            this.acc0 = 0;
            this.acc1 = 0;
            this.acc2 = 0;
        }
    }

    /**
     * Four 16-bit channels with predictor 2 and extra-samples 1, in long output: running sums,
     * with colour multiplied by 65535 / alpha and capped at 0xFFFF, while alpha is written as its
     * own sum.
     */
    static final class Argb64PremultipliedConverter extends AbstractRasterConverter
    {
        private int acc0;
        private int acc1;
        private int acc2;
        private int acc3;
        private final int bytesPerPixel;
        private final boolean littleEndian;

        public Argb64PremultipliedConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds, int orderType)
        {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);

            this.bytesPerPixel = bitsPerSample / 8;
            this.littleEndian = orderType == 0x4949;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            long[] long_pixels = ValueConverter.castTo(pixels, long[].class);

            int curPos = rawDataOffset;
            int val0 = this.acc0;
            int val1 = this.acc1;
            int val2 = this.acc2;
            int val3 = this.acc3;
            boolean isLittleEndian = this.littleEndian;

            for (int i = 0; i < size; i++)
            {
                int curVal0;
                int curVal1;
                int curVal2;
                int curVal3;

                if(isLittleEndian)
                {
                    curVal0 = ((rawData[curPos + 1] & 0xFF) << 8) | (rawData[curPos] & 0xFF);
                    curVal1 = ((rawData[curPos + 3] & 0xFF) << 8) | (rawData[curPos + 2] & 0xFF);
                    curVal2 = ((rawData[curPos + 5] & 0xFF) << 8) | (rawData[curPos + 4] & 0xFF);
                    curVal3 = ((rawData[curPos + 7] & 0xFF) << 8) | (rawData[curPos + 6] & 0xFF);
                }
                else
                {
                    curVal0 = ((rawData[curPos] & 0xFF) << 8) | (rawData[curPos + 1] & 0xFF);
                    curVal1 = ((rawData[curPos + 2] & 0xFF) << 8) | (rawData[curPos + 3] & 0xFF);
                    curVal2 = ((rawData[curPos + 4] & 0xFF) << 8) | (rawData[curPos + 5] & 0xFF);
                    curVal3 = ((rawData[curPos + 6] & 0xFF) << 8) | (rawData[curPos + 7] & 0xFF);
                }

                val0 = (val0 + curVal0) & 0xFFFF;
                val1 = (val1 + curVal1) & 0xFFFF;
                val2 = (val2 + curVal2) & 0xFFFF;
                val3 = (val3 + curVal3) & 0xFFFF;

                int red;
                int green;
                int blue;
                int alpha = val3;

                // Alpha 0 keeps the colour sums unscaled; the sums stored back stay undivided, so
                // the next deltas add to the raw values.
                if (val3 != 0)
                {
                    float multiplier = 0xFFFF / (float)val3;
                    red = ValueConverter.doubleToInt(multiplier * val0 + 0.5d);
                    green = ValueConverter.doubleToInt(multiplier * val1 + 0.5d);
                    blue = ValueConverter.doubleToInt(multiplier * val2 + 0.5d);

                    if (red > 0xFFFF)
                    {
                        red = 0xFFFF;
                    }

                    if (green > 0xFFFF)
                    {
                        green = 0xFFFF;
                    }

                    if (blue > 0xFFFF)
                    {
                        blue = 0xFFFF;
                    }
                }
                else
                {
                    red = val0;
                    green = val1;
                    blue = val2;
                }

                final long val = (((long)alpha) << 48) |
                        (((long)red) << 32) |
                        (((long)green) << 16) |
                        (long)blue;

                long_pixels[pixelOffset[0]++] = val;
                curPos += this.bytesPerPixel;
            }

            this.acc0 = val0;
            this.acc1 = val1;
            this.acc2 = val2;
            this.acc3 = val3;
        }

        @Override
        protected final void advance(byte[] data, int byteOffset, int bitOffset, int size)
        {
            boolean isLittleEndian = this.littleEndian;
            int val0 = this.acc0;
            int val1 = this.acc1;
            int val2 = this.acc2;
            int val3 = this.acc3;

            for (int i = 0; i < size; i++)
            {
                short curVal0;
                short curVal1;
                short curVal2;
                short curVal3;

                if(isLittleEndian)
                {
                    // The deltas are read as signed shorts here, but adding a sign-extended value
                    // and masking with 0xFFFF gives the same result as adding the unsigned value,
                    // so these sums match the ones convert keeps.
                    curVal0 = (short)(((short)((data[byteOffset + 1] & 0xFF) << 8)) | (short)(data[byteOffset] & 0xFF));
                    curVal1 = (short)(((short)((data[byteOffset + 3] & 0xFF) << 8)) | (short)(data[byteOffset + 2] & 0xFF));
                    curVal2 = (short)(((short)((data[byteOffset + 5] & 0xFF) << 8)) | (short)(data[byteOffset + 4] & 0xFF));
                    curVal3 = (short)(((short)((data[byteOffset + 7] & 0xFF) << 8)) | (short)(data[byteOffset + 6] & 0xFF));
                }
                else
                {
                    curVal0 = (short)(((short)((data[byteOffset] & 0xFF) << 8)) | (short)(data[byteOffset + 1] & 0xFF));
                    curVal1 = (short)(((short)((data[byteOffset + 2] & 0xFF) << 8)) | (short)(data[byteOffset + 3] & 0xFF));
                    curVal2 = (short)(((short)((data[byteOffset + 4] & 0xFF) << 8)) | (short)(data[byteOffset + 5] & 0xFF));
                    curVal3 = (short)(((short)((data[byteOffset + 6] & 0xFF) << 8)) | (short)(data[byteOffset + 7] & 0xFF));
                }

                val0 = (val0 + curVal0) & 0xFFFF;
                val1 = (val1 + curVal1) & 0xFFFF;
                val2 = (val2 + curVal2) & 0xFFFF;
                val3 = (val3 + curVal3) & 0xFFFF;

                byteOffset += this.bytesPerPixel;
            }

            this.acc0 = val0;
            this.acc1 = val1;
            this.acc2 = val2;
            this.acc3 = val3;
        }

        @Override
        protected final void resetState()
        {
            this.acc3 = 0;
            this.acc0 = 0;
            this.acc1 = 0;
            this.acc2 = 0;
        }
    }

    /**
     * Four 8-bit channels with predictor 2 and extra-samples 1: running sums modulo 256, then
     * colour multiplied by 255 / alpha and capped.
     */
    static final class Argb32UnpremultipliedConverter extends ArgbUnpremultipliedConverter
    {
        private byte acc0;
        private byte acc1;
        private byte acc2;
        private byte acc3;

        public Argb32UnpremultipliedConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds) {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            int[] int_pixels = ValueConverter.castTo(pixels, int[].class);
            int r = this.acc0 & 0xFF;
            int g = this.acc1 & 0xFF;
            int b = this.acc2 & 0xFF;
            int a = this.acc3 & 0xFF;

            for (int i = 0; i < size; i++)
            {
                a = (byte)((rawData[rawDataOffset + 3] & 0xFF) + a) & 0xFF;
                r = (byte)((rawData[rawDataOffset] & 0xFF) + r) & 0xFF;
                g = (byte)((rawData[rawDataOffset + 1] & 0xFF) + g) & 0xFF;
                b = (byte)((rawData[rawDataOffset + 2] & 0xFF) + b) & 0xFF;

                // With alpha 0 the multiplier stays 0, so the written colour is 0, while the sums
                // keep their values for the next pixel.
                double multiplier = 0.0;
                if (a != 0)
                {
                    multiplier = 255.0 / a;
                }

                int rr = ValueConverter.doubleToInt(r * multiplier + 0.5);
                int gg = ValueConverter.doubleToInt(g * multiplier + 0.5);
                int bb = ValueConverter.doubleToInt(b * multiplier + 0.5);
                if (rr > 255) rr = 255;
                if (gg > 255) gg = 255;
                if (bb > 255) bb = 255;

                int_pixels[pixelOffset[0]++] = bb | (a << 24 | rr << 16 | gg << 8);
                rawDataOffset += this.bytesPerPixel;
            }

            this.acc0 = (byte)r;
            this.acc1 = (byte)g;
            this.acc2 = (byte)b;
            this.acc3 = (byte)a;
        }

        @Override
        protected final void advance(byte[] data, int byteOffset, int bitOffset, int size)
        {
            int r = this.acc0 & 0xFF;
            int g = this.acc1 & 0xFF;
            int b = this.acc2 & 0xFF;
            int a = this.acc3 & 0xFF;

            for (int i = 0; i < size; i++)
            {
                a = (byte)((data[byteOffset + 3] & 0xFF) + a) & 0xFF;
                r = (byte)((data[byteOffset] & 0xFF) + r) & 0xFF;
                g = (byte)((data[byteOffset + 1] & 0xFF) + g) & 0xFF;
                b = (byte)((data[byteOffset + 2] & 0xFF) + b) & 0xFF;
                byteOffset += this.bytesPerPixel;
            }

            this.acc0 = (byte)r;
            this.acc1 = (byte)g;
            this.acc2 = (byte)b;
            this.acc3 = (byte)a;
        }

        @Override
        protected final void resetState()
        {
            this.acc3 = 0;
            this.acc0 = 0;
            this.acc1 = 0;
            this.acc2 = 0;
        }
    }

    /**
     * Four 16-bit channels without a predictor, extra-samples 1 and long output: colour multiplied
     * by 65535 / alpha and capped at 0xFFFF, with alpha kept.
     */
    static final class Argb64UnpremultipliedWideConverter extends AbstractRasterConverter
    {
        private final int bytesPerPixel;
        private final boolean littleEndian;

        public Argb64UnpremultipliedWideConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds, int orderType)
        {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);

            this.bytesPerPixel = bitsPerSample / 8;
            this.littleEndian = orderType == 0x4949;
        }

        @Override
        protected final void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size)
        {
            long[] long_pixels = (long[]) pixels;
            boolean isLittleEndian = this.littleEndian;

            for (int i = 0; i < size; i++)
            {
                int val0;
                int val1;
                int val2;
                int val3;

                if(isLittleEndian)
                {
                    val0 = ((rawData[rawDataOffset + 1] & 0xFF) << 8) | (rawData[rawDataOffset] & 0xFF);
                    val1 = ((rawData[rawDataOffset + 3] & 0xFF) << 8) | (rawData[rawDataOffset + 2] & 0xFF);
                    val2 = ((rawData[rawDataOffset + 5] & 0xFF) << 8) | (rawData[rawDataOffset + 4] & 0xFF);
                    val3 = ((rawData[rawDataOffset + 7] & 0xFF) << 8) | (rawData[rawDataOffset + 6] & 0xFF);
                }
                else
                {
                    val0 = ((rawData[rawDataOffset] & 0xFF) << 8) | (rawData[rawDataOffset + 1] & 0xFF);
                    val1 = ((rawData[rawDataOffset + 2] & 0xFF) << 8) | (rawData[rawDataOffset + 3] & 0xFF);
                    val2 = ((rawData[rawDataOffset + 4] & 0xFF) << 8) | (rawData[rawDataOffset + 5] & 0xFF);
                    val3 = ((rawData[rawDataOffset + 6] & 0xFF) << 8) | (rawData[rawDataOffset + 7] & 0xFF);
                }

                if (val3 != 0)
                {
                    float multiplier = 65535.0F / val3;
                    val0 = ValueConverter.doubleToInt(val0 * multiplier + 0.5);
                    val1 = ValueConverter.doubleToInt(val1 * multiplier + 0.5);
                    val2 = ValueConverter.doubleToInt(val2 * multiplier + 0.5);
                }

                if (val0 > 0xFFFF) val0 = 0xFFFF;
                if (val1 > 0xFFFF) val1 = 0xFFFF;
                if (val2 > 0xFFFF) val2 = 0xFFFF;

                long_pixels[pixelOffset[0]++] = (long)val1 << 16 | ((long)val3 << 48 | (long)val0 << 32) | val2;
                rawDataOffset += this.bytesPerPixel;
            }
        }
    }

    /**
     * Four 8-bit channels without a predictor and extra-samples 1: colour multiplied by 255 /
     * alpha and capped at 255; alpha 0 writes 0.
     */
    static class ArgbUnpremultipliedConverter extends AbstractRasterConverter {

        protected final int bytesPerPixel;

        public ArgbUnpremultipliedConverter(int bitsPerSample, int intXPrimary, int intXPoinYPrimaryry, IntRect bounds) {
            super(bitsPerSample, intXPrimary, intXPoinYPrimaryry, bounds);
            this.bytesPerPixel = bitsPerSample / 8;
        }

        @Override
        protected void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size) {
            int[] int_pixels = (int[])pixels;
            for(int i = 0; i < size; ++i) {
                byte a0 = rawData[rawDataOffset + 3];
                int a = a0 & 255;
                if (a == 0) {
                    int_pixels[pixelOffset[0]++] = 0;
                } else {
                    double multiplier = 255.0 / (double)a;
                    int r = ValueConverter.doubleToInt((double)(rawData[rawDataOffset] & 255) * multiplier + 0.5D);
                    int g = ValueConverter.doubleToInt((double)(rawData[rawDataOffset + 1] & 255) * multiplier + 0.5D);
                    int b = ValueConverter.doubleToInt((double)(rawData[rawDataOffset + 2] & 255) * multiplier + 0.5D);
                    if (r > 255) {
                        r = 255;
                    }

                    if (g > 255) {
                        g = 255;
                    }

                    if (b > 255) {
                        b = 255;
                    }

                    int_pixels[pixelOffset[0]++] = a << 24 | r << 16 | g << 8 | b;
                }

                rawDataOffset += this.bytesPerPixel;
            }

        }
    }

    /**
     * Channel unpacker that adds each decoded sample to the previous one (horizontal differencing).
     */
    static final class ByteLutDecoder extends ChannelUnpacker
    {
        /**
         * One running byte per channel: unpack adds the stored byte to each new scaled sample and
         * stores the sum, so values wrap modulo 256.
         */
        private final byte[] previous;

        public ByteLutDecoder(int[] channelBits, double[] channelScales)
        {
            super(channelBits, channelScales);
            this.previous = new byte[channelBits.length];
        }

        /**
         * Skipping must still feed every sample through the running sums, so this unpacks with no
         * target instead of only moving the bit offset as the base class does.
         */
        @Override
        public final void process(byte[] data, int byteOffset, int bitOffset, int count)
        {
            unpack(null, data, new int[] { byteOffset }, bitOffset, count);
        }

        @Override
        protected final int getPrevious(int channel)
        {
            return this.previous[channel] & 0xFF;
        }

        @Override
        protected final void setPrevious(int channel, byte value)
        {
            this.previous[channel] = value;
        }

        /**
         * Clears the running sums first, then the base class's bit buffer and offset.
         */
        @Override
        public final void reset()
        {
            for (int i = 0; i < this.previous.length; i++)
            {
                this.previous[i] = 0;
            }
            super.reset();
        }
    }

    /**
     * Reads bit-packed channel samples and scales each of them to a byte.
     */
    static class ChannelUnpacker implements Transformer
    {
        /**
         * Count of bits read into bitBuffer but not yet turned into samples; the newest bits are
         * the lowest ones.
         */
        private int bitsInBuffer;
        private int bitBuffer;
        /**
         * Bit offset inside the current byte where the next transform starts; unpack and process
         * keep it between calls.
         */
        private int bitOffset;
        private final int[] channelBits;
        private final double[] channelScales;
        /**
         * Sum of the low 16 bits of every channel width, which is the number of bits one pixel
         * takes.
         */
        private int totalBits;

        /**
         * Each channel needs its own scale, so the two arrays must match in length; the caller's
         * arrays are stored as they are, without copying.
         */
        public ChannelUnpacker(int[] channelBits, double[] channelScales)
        {
            if (channelBits.length != channelScales.length)
            {
                throw new ArgumentException("The channelBits and channelConversionFunction lengths are different.");
            }
            this.channelBits = channelBits;
            this.channelScales = channelScales;
            for (int i = 0; i < channelBits.length; i++)
            {
                this.totalBits += channelBits[i] & 0xFFFF;
            }
        }

        /**
         * Without a predictor, skipping count pixels only changes where the next pixel starts
         * inside a byte; the caller tracks the byte offset itself. Example: 12 bits per pixel, 3
         * pixels from bit offset 4 gives (36 + 4) % 8 = 0.
         */
        @Override
        public void process(byte[] data, int byteOffset, int bitOffset, int count)
        {
            this.bitOffset = (int) (((long) count * this.totalBits + bitOffset) % 8L);
        }

        /**
         * Reads one pixel starting at offset[0], advances offset[0] past every byte fully used,
         * and returns a new array with one byte per channel.
         */
        @Override
        public byte[] transform(byte[] data, int[] offset)
        {
            byte[] result = new byte[this.channelBits.length];
            unpack(result, data, offset, this.bitOffset, 1);
            return result;
        }

        /**
         * Base value added to each scaled sample: 0 here, the running byte in ByteLutDecoder.
         */
        protected int getPrevious(int channel)
        {
            return 0;
        }

        protected void setPrevious(int channel, byte value) {}

        /**
         * Reads count pixels of bit-packed samples, most significant bit first, scales each sample
         * to a byte and stores it in target when one is given. Worked example with widths 4, 4, 4
         * from bit 0: the first byte gives two samples from its high and low nibbles, then only 4
         * bits of the next byte are taken, so bitOffset ends at 4 and the next pixel starts at
         * that byte's low nibble.
         */
        protected final void unpack(byte[] target, byte[] data, int[] offset, int bitOffset, int count)
        {
            // mask keeps only the bits of the current byte not yet read: bitOffset 4 gives 0x0F
            // and bitOffset 0 gives 0xFF.
            int mask = (1 << 8 - bitOffset) - 1;
            int remaining = (int) ((long) count * this.totalBits);
            while (remaining > 0)
            {
                int channel = 0;
                while (channel < this.channelBits.length)
                {
                    int bits = this.channelBits[channel] & 0xFFFF;
                    // Bytes are pulled in until the buffer holds enough bits for the current
                    // channel, so a channel may span two or more bytes.
                    while (this.bitsInBuffer < bits)
                    {
                        int freeBits = 8 - bitOffset;
                        this.bitBuffer = this.bitBuffer << freeBits;
                        this.bitBuffer = mask & (data[offset[0]] & 0xFF) | this.bitBuffer;
                        // Never takes more bits than the remaining pixels need, so the last byte
                        // of a pixel may be read only in part.
                        int taken = MathOps.minInt(freeBits, remaining);
                        bitOffset += taken;
                        if (bitOffset < 8)
                        {
                            // When a byte is used only in part, its unread low bits are shifted
                            // out, so the buffer ends with exactly the bits taken.
                            this.bitBuffer >>= freeBits - taken;
                        }
                        this.bitsInBuffer += taken;
                        remaining -= taken;
                        // A fully used byte moves offset[0] on and resets the mask to all 8 bits.
                        if (bitOffset == 8)
                        {
                            offset[0]++;
                            bitOffset = 0;
                            mask = 255;
                            continue;
                        }
                        mask = (1 << 8 - bitOffset) - 1;
                    }
                    while (this.bitsInBuffer >= bits)
                    {
                        // The oldest unused bits sit just below bitsInBuffer, so shifting right by
                        // the surplus and masking with the width gives this channel's sample.
                        int sample = this.bitBuffer >> this.bitsInBuffer - bits & (1 << bits) - 1;
                        // The sample is scaled, 0.5 is added before conversion, and the previous
                        // value is added; the byte cast wraps the sum modulo 256.
                        byte value = (byte) (ValueConverter.doubleToInt(this.channelScales[channel] * sample + 0.5) + getPrevious(channel));
                        setPrevious(channel, value);
                        if (target != null)
                        {
                            target[channel] = value;
                        }
                        channel++;
                        this.bitsInBuffer -= bits;
                        // Stops after the last channel, so the outer loop starts the next pixel at
                        // channel 0.
                        if (channel == this.channelBits.length)
                        {
                            break;
                        }
                        bits = this.channelBits[channel] & 0xFFFF;
                    }
                }
            }
            // Stores where the next pixel starts, so the following transform resumes inside the
            // same byte.
            this.bitOffset = bitOffset;
        }

        /**
         * Drops any buffered bits and returns to bit 0; converters call this at each row start
         * through resetState.
         */
        @Override
        public void reset()
        {
            this.bitsInBuffer = 0;
            this.bitBuffer = 0;
            this.bitOffset = 0;
        }

        /**
         * Returns the channel width array itself.
         */
        @Override
        public int[] getOffsets()
        {
            return this.channelBits;
        }
    }

    /**
     * Base of the raw data converters; tracks the bit position inside the image and the pending
     * bytes of a pixel split between two data blocks.
     */
    public abstract static class AbstractRasterConverter implements Cursor2
    {
        /**
         * pendingData holds one of two things. It may be a private copy of the bytes of an
         * incomplete pixel, with pendingOffset 0. Or it may be the caller's own block when the
         * output array filled first; pendingOffset and pendingLength then mark the unread part. In
         * that second case the caller must leave that array untouched until read has
         * drained it.
         */
        private byte[] pendingData;
        /**
         * In the by-reference case this holds the block's endOffset, not a length counted from
         * pendingOffset.
         */
        private int pendingLength;
        private int pendingOffset;
        /**
         * Bit offset inside the first pending byte where the held pixel starts.
         */
        private int pendingBitOffset;
        /**
         * Count of unread bits held: at least bitsPerPixel means a full pixel is waiting for read,
         * and fewer means a partial pixel is waiting for the next write.
         */
        private long pendingBits;
        /**
         * While skipping, the bit position where the next part of the frame starts; while inside
         * the frame, the current position. convertPixels converts only when bitPosition equals it.
         */
        private long regionEnd;
        /**
         * Running total of every endOffset passed to write, returned by size.
         */
        private int processedBytes;
        /**
         * Current position in the image in bits from the top-left, counting row padding; row is
         * bitPosition / rowBits.
         */
        private long bitPosition;
        /**
         * Byte step set through skip; convertPixels multiplies each byte advance by it, and
         * PaletteConverter moves this many bytes per consumed byte. createColorConverter returns
         * converters with a step of 1 or more.
         */
        private int step;
        /**
         * Copied from bounds in the constructor. An empty frame means the whole image is
         * converted; otherwise only pixels inside it are written, and the rest are skipped or, for
         * predictor converters, fed through advance.
         */
        private IntRect frame = new IntRect();
        private final int width;
        private final int height;
        /**
         * Bits added at the end of each row to reach a byte boundary. Example: a width of 5 at 12
         * bits is 60 bits, so the padding is 4.
         */
        private final long rowPaddingBits;
        /**
         * Row length in bits after rounding up to whole bytes, so 60 bits becomes 64.
         */
        private final long rowBits;
        private final int bitsPerPixel;
        /**
         * Number of bytes at the start of the next write that are dropped without conversion, used
         * to jump to the frame's first row or past the rest of a row.
         */
        private int bytesToSkip;

        /**
         * width and height are pixel counts, and bitsPerPixel is the number of bits one pixel
         * takes in the raw data. The initial skip jumps to the frame top. Example: 5 pixels of 12
         * bits give rowBits 64, so frame top 3 gives bytesToSkip 24.
         */
        protected AbstractRasterConverter(int bitsPerPixel, int width, int height, IntRect bounds)
        {
            this.width = width;
            this.height = height;
            long lineBits = (long) width * bitsPerPixel;
            this.rowPaddingBits = (8L - lineBits % 8L) % 8L;
            this.rowBits = (lineBits + 7L) / 8L << 3;
            this.bitsPerPixel = bitsPerPixel;
            bounds.copyTo(this.frame);
            this.bytesToSkip = (int) (this.frame.top() * this.rowBits / 8L);
        }

        /**
         * Converts pixels from data[offset..endOffset) into the output until either runs out, then
         * records what is left. It derives row and column from bitPosition, and with a frame it
         * jumps over bytes outside it, calling advance where a predictor must see skipped pixels.
         * After each conversion it moves bitPosition and offset together and adds row padding at
         * row ends. Leftover bits short of a pixel are copied into pendingData, a full output
         * keeps the block by reference, and a used-up block clears pending state.
         */
        private void convertPixels(Object pixels, int pixelsLength, int[] pixelOffset, byte[] data, int offset, int endOffset)
        {
            long position = this.bitPosition;
            int row = (int) (position / this.rowBits);
            int column = (int) (position % this.rowBits / this.bitsPerPixel);
            int currentStep = this.step;
            // Past the last row or column nothing is converted and the pending state is left as it
            // was.
            if (row < this.height && column < this.width)
            {
                int bitOffset = (int) (position % 8L);
                long end = endOffset;
                // Bits still usable in the block, counted from the bit offset inside the first
                // byte and computed in long.
                long bitsLeft = (end - offset << 3) - bitOffset;
                while (bitsLeft >= this.bitsPerPixel && pixelOffset[0] < pixelsLength)
                {
                    int count;
                    if (this.frame.isEmpty())
                    {
                        // Without a frame, conversion stops at the row end, so padding and the
                        // predictor reset can be handled before the next row.
                        count = MathOps.minInt(this.width - column, (int) (bitsLeft / this.bitsPerPixel));
                    }
                    else
                    {
                        if (this.frame.contains(column, row))
                        {
                            // Inside the frame, regionEnd follows the position, so the check below
                            // converts straight away.
                            this.regionEnd = this.bitPosition;
                        }
                        else
                        {
                            // move to the start of the next part of the frame
                            if (this.bitPosition >= this.regionEnd)
                            {
                                // The next target depends on where the position is: before the
                                // frame top, it is the frame's top-left pixel; on a frame row left
                                // of the frame, that row's left edge; right of the frame on its
                                // last row, or below the frame, the image end; right of the frame
                                // on any other row, the next row's left edge.
                                if (row >= this.frame.top())
                                {
                                    if (row < this.frame.bottom())
                                    {
                                        if (column < this.frame.left())
                                        {
                                            this.regionEnd = (long) row * this.rowBits + this.frame.left() * this.bitsPerPixel;
                                        }
                                        else if (row + 1 == this.frame.bottom())
                                        {
                                            this.regionEnd = this.height * this.rowBits;
                                        }
                                        else
                                        {
                                            this.regionEnd = (long) (row + 1) * this.rowBits + this.frame.left() * this.bitsPerPixel;
                                        }
                                    }
                                    else
                                    {
                                        this.regionEnd = this.height * this.rowBits;
                                    }
                                }
                                else
                                {
                                    this.regionEnd = (long) this.frame.top() * this.rowBits + this.frame.left() * this.bitsPerPixel;
                                }
                            }
                            // Jumps whole rows first, never past regionEnd. Example: rowBits 80,
                            // 8-bit pixels, position 0, 800 bits in the block and a frame starting
                            // at row 1, column 2: regionEnd is 96, so the target is 96 and the
                            // block start moves 12 bytes.
                            long target = MathOps.minLong(this.bitPosition + bitsLeft / this.rowBits * this.rowBits, this.regionEnd);
                            long bitsRest = bitsLeft - (target - this.bitPosition);
                            // If the leftover bits reach into the next row, the target moves to
                            // that row's start (again capped at regionEnd) and then forward by
                            // whole pixels.
                            if (target % this.rowBits + bitsRest >= this.rowBits)
                            {
                                long nextRow = MathOps.minLong(this.rowBits - target % this.rowBits + target, this.regionEnd);
                                bitsRest -= nextRow - target;
                                target = nextRow;
                            }
                            long newPosition = MathOps.minLong(target + bitsRest / this.bitsPerPixel * this.bitsPerPixel, this.regionEnd);
                            int newRow = (int) (newPosition / this.rowBits);
                            int newColumn = (int) (newPosition % this.rowBits / this.bitsPerPixel);
                            int skippedBytes = (int) (newPosition / 8L - this.bitPosition / 8L);
                            offset += skippedBytes;
                            // When the landing column is inside the frame but not at its row
                            // start, earlier pixels of that row were skipped, and predictor
                            // converters replay them with advance so their running sums are right.
                            // Continuing the example: moving from row 0 to row 1 gives
                            // rowStartBytes 2, so resetState runs and advance covers the 2 skipped
                            // pixels.
                            if (newRow >= this.frame.top() && newRow < this.frame.bottom() && newColumn < this.frame.right() && newColumn > 0)
                            {
                                if (row < newRow)
                                {
                                    int rowStartBytes = (int) ((newPosition - newRow * this.rowBits) / 8L);
                                    resetState();
                                    advance(data, offset - rowStartBytes, 0, newColumn);
                                }
                                else
                                {
                                    // On the same row, only the pixels just skipped are replayed,
                                    // and when the skip started at column 0 the sums are reset
                                    // first.
                                    if (column == 0)
                                    {
                                        resetState();
                                    }
                                    advance(data, offset - skippedBytes, (int) (this.bitPosition % 8L), newColumn - column);
                                }
                            }
                            column = newColumn;
                            row = newRow;
                            this.bitPosition = newPosition;
                        }
                        // Conversion happens only once the position has reached regionEnd; the
                        // count is limited by the bytes left and by the frame's right edge.
                        if (this.bitPosition == this.regionEnd)
                        {
                            bitOffset = (int) (this.bitPosition % 8L);
                            count = MathOps.minInt((int) (((end - offset << 3) - bitOffset) / this.bitsPerPixel), this.frame.right() - column);
                        }
                        else
                        {
                            count = 0;
                        }
                    }
                    // The output room caps the count; once the output array is full, the loop
                    // ends.
                    int toConvert = MathOps.minInt(count, pixelsLength - pixelOffset[0]);
                    if (toConvert > 0)
                    {
                        // Every row starts with fresh predictor state.
                        if (column == 0)
                        {
                            resetState();
                        }
                        convert(pixels, pixelOffset, data, offset, bitOffset, toConvert);
                        long converted = toConvert;
                        // Byte advance for the converted pixels, multiplied by the step. Example:
                        // 3 pixels of 4 bits from bit offset 4 give (12 + 4) / 8 = 2 bytes.
                        offset += (int) ((this.bitsPerPixel * converted + bitOffset) / 8L) * currentStep;
                        column += toConvert;
                        long newPosition = this.bitPosition += converted * this.bitsPerPixel;
                        // At a row end the padding bits are skipped; since padding is under 8
                        // bits, one more byte of offset covers it. Example: a width of 5 at 12
                        // bits ends at bit 60 and moves to bit 64.
                        if (column == this.width)
                        {
                            row++;
                            if (this.rowPaddingBits > 0L)
                            {
                                offset++;
                                this.bitPosition = newPosition + this.rowPaddingBits;
                            }
                            column = 0;
                        }
                    }
                    bitOffset = (int) (this.bitPosition % 8L);
                    bitsLeft = (end - offset << 3) - bitOffset;
                }
                // The block was used up exactly, so there is nothing to carry over.
                if (endOffset == offset)
                {
                    clearPending();
                    return;
                }
                if (bitsLeft < this.bitsPerPixel)
                {
                    // Leftover bits outside the frame, on a row that will not be converted, are
                    // dropped, and bytesToSkip then covers the rest of that row in the next write.
                    if (!this.frame.isEmpty() && !this.frame.contains(column, row)
                            && (row < this.frame.top() || row >= this.frame.bottom() || column >= this.frame.right()))
                    {
                        long newPosition = this.bitPosition += bitsLeft;
                        this.bytesToSkip = (int) ((this.rowBits - newPosition % this.rowBits) / 8L);
                        clearPending();
                        return;
                    }
                    // keep the incomplete pixel until the next block arrives
                    this.pendingData = new byte[this.pendingLength = (int) (end - offset)];
                    int i = 0;
                    while (i < this.pendingLength)
                    {
                        this.pendingData[i] = data[offset];
                        i++;
                        offset++;
                    }
                    // The copy starts at the held pixel's first byte, so pendingOffset is 0 and
                    // pendingBitOffset says where in that byte the pixel begins.
                    this.pendingOffset = 0;
                    this.pendingBitOffset = bitOffset;
                    this.pendingBits = bitsLeft;
                    return;
                }
                // The output array filled before the block was used up. The block is kept by
                // reference, with pendingLength as its end offset, and read resumes from
                // pendingOffset.
                this.pendingLength = endOffset;
                this.pendingData = data;
                this.pendingOffset = offset;
                this.pendingBitOffset = bitOffset;
                this.pendingBits = bitsLeft;
            }
        }

        /**
         * Forgets any held bytes; called when a block is used up or its tail is dropped.
         */
        private void clearPending()
        {
            this.pendingData = null;
            this.pendingLength = 0;
            this.pendingOffset = 0;
            this.pendingBitOffset = 0;
            this.pendingBits = 0L;
        }

        /**
         * Returns true while a kept block or a partial pixel is held, and false otherwise.
         */
        @Override
        public boolean isEmpty()
        {
            return this.pendingData != null;
        }

        /**
         * Stores the byte step; createColorConverter passes the samples-per-pixel for gray and
         * palette images and 1 for everything else.
         */
        @Override
        public void skip(int step)
        {
            this.step = step;
        }

        /**
         * Returns the byte step set by skip.
         */
        @Override
        public int position()
        {
            return this.step;
        }

        /**
         * Writes size pixels starting at pixelOffset[0], advancing it, from rawData at
         * rawDataOffset; rowOffset is the bit offset inside that first byte and is used only by
         * the bit-packed converters.
         */
        protected abstract void convert(Object pixels, int[] pixelOffset, byte[] rawData, int rawDataOffset, int rowOffset, int size);

        /**
         * Moves predictor state over size skipped pixels without output; converters without
         * running sums leave this empty.
         */
        protected void advance(byte[] data, int byteOffset, int bitOffset, int size) {}

        /**
         * Example: rowBits 16, frame top 10 and seek(4) give bytesToSkip 12. Seeking to row 10
         * or later gives 0 or less, which write treats as nothing to skip.
         */
        @Override
        public void seek(int row)
        {
            long rowIndex = row;
            this.bitPosition = this.rowBits * rowIndex;
            this.bytesToSkip = (int) ((this.frame.top() - rowIndex) * this.rowBits / 8L);
        }

        /**
         * Positions at pixel x of row y and cancels any pending byte skip, so the next write
         * starts converting there.
         */
        @Override
        public void fill(int x, int y)
        {
            this.bitPosition = y * this.rowBits + (long) x * this.bitsPerPixel;
            this.bytesToSkip = 0;
        }

        /**
         * Accepts the next raw block data[0..endOffset). It first drops bytes still owed to
         * bytesToSkip, or else completes a pixel held over from the last block, and then converts
         * the rest with convertPixels. colorsIndex[0] is the next free slot in colors and advances
         * with each pixel written.
         */
        @Override
        public void write(byte[] data, int endOffset, Object colors, int colorsLength, int[] colorsIndex)
        {
            if (colors == null)
            {
                throw new NullArgumentException("colors");
            }
            // The output must have room for at least one pixel and the block length must not be
            // negative; both checks run before any state changes.
            if (colorsLength - colorsIndex[0] <= 0)
            {
                throw new ArgumentOutOfRangeException("colors", "Cannot fill colors. Check the incoming array.");
            }
            if (endOffset < 0)
            {
                throw new ArgumentOutOfRangeException("endOffset", "Expected positive integer.");
            }
            int offset;
            if (this.bytesToSkip > 0)
            {
                // Example: bytesToSkip 12 with an 8-byte block skips all 8 bytes, moves
                // bitPosition by 64 and leaves 4 to skip; nothing is converted, because offset
                // reaches endOffset.
                int skipped = MathOps.minInt(endOffset, this.bytesToSkip);
                this.bitPosition += (long) (skipped << 3);
                this.bytesToSkip -= skipped;
                offset = skipped;
            }
            else if (this.pendingData != null)
            {
                // Pending data that already holds a whole pixel comes from a full output array. It
                // must be drained with read before new data is accepted.
                if (this.pendingBits >= this.bitsPerPixel)
                {
                    throw new XmpBaseException("The method Convert was called incorrectly. Method FillLeftValues should be called first as there is some data pending to fill.");
                }
                // complete the pending pixel with the first bytes of the new block
                long missingBytes = (this.bitsPerPixel - this.pendingBits + 7L) / 8L;
                long added = MathOps.minLong(endOffset, missingBytes);
                long newLength = this.pendingLength + added;
                byte[] joined = new byte[(int) newLength];
                int i;
                for (i = 0; i < this.pendingLength; i++)
                {
                    joined[i] = this.pendingData[i];
                }
                offset = 0;
                while (i < newLength)
                {
                    joined[i] = data[offset];
                    this.pendingLength++;
                    i++;
                    offset++;
                }
                this.pendingData = joined;
                long bits = this.pendingBits += added << 3;
                if (added == missingBytes)
                {
                    int row = (int) (this.bitPosition / this.rowBits);
                    int column = (int) (this.bitPosition % this.rowBits / this.bitsPerPixel);
                    int available = (int) (bits / this.bitsPerPixel);
                    // Converts no further than the row end, or the frame's right edge when a frame
                    // is set.
                    int count = MathOps.minInt((this.frame.isEmpty() ? this.width : this.frame.right()) - column, available);
                    if (column == 0)
                    {
                        resetState();
                    }
                    // A completed pixel left of the frame is only fed to advance, so the predictor
                    // sums stay right without writing any output.
                    if (column < this.frame.left())
                    {
                        int toSkip = MathOps.minInt(this.frame.left() - column, count);
                        advance(joined, this.pendingOffset, this.pendingBitOffset, toSkip);
                        this.bitPosition += (long) toSkip * this.bitsPerPixel;
                    }
                    else
                    {
                        int toConvert = MathOps.minInt(count, colorsLength - colorsIndex[0]);
                        convert(colors, colorsIndex, joined, this.pendingOffset, this.pendingBitOffset, toConvert);
                        long newPosition;
                        // Finishing the last pixel of a row moves to the next row's start, which
                        // skips the row padding.
                        if (column + toConvert == this.width)
                        {
                            row++;
                            newPosition = row * this.rowBits;
                        }
                        else
                        {
                            newPosition = this.bitPosition + (long) toConvert * this.bitsPerPixel;
                        }
                        this.bitPosition = newPosition;
                    }
                    // If the completed pixel ends inside a byte, that byte also starts the next
                    // pixel, so offset steps back one to reread it from data. Example: a 12-bit
                    // pixel with one byte held takes one new byte, the position ends 4 bits into
                    // that byte, and data[0] is read again.
                    if (this.bitPosition % 8L > 0L)
                    {
                        offset--;
                    }
                    this.pendingData = null;
                    this.pendingOffset = 0;
                    this.pendingLength = 0;
                    this.pendingBitOffset = 0;
                    this.pendingBits = 0L;
                }
            }
            else
            {
                offset = 0;
            }
            // Blocks taken up entirely by skipping, or by completing the pending pixel, need no
            // further conversion.
            if (offset < endOffset)
            {
                convertPixels(colors, colorsLength, colorsIndex, data, offset, endOffset);
            }
            // Counts the whole block even when part of it is held as pending data.
            this.processedBytes += endOffset;
        }

        /**
         * Drains a block that was kept because the output array filled. It may be called
         * repeatedly with fresh output until hasPendingData is false. An incomplete pixel (fewer
         * bits than bitsPerPixel) is left for the next write call.
         */
        @Override
        public void read(Object colors, int colorsLength, int[] colorsIndex)
        {
            byte[] pending = this.pendingData;
            if (pending != null && this.pendingBits >= this.bitsPerPixel)
            {
                convertPixels(colors, colorsLength, colorsIndex, pending, this.pendingOffset, this.pendingLength);
            }
        }

        /**
         * Clears predictor state; called at each row start and before replaying skipped pixels.
         */
        protected void resetState() {}

        protected final int getBitsPerPixel()
        {
            return this.bitsPerPixel;
        }

        /**
         * Total bytes passed to write so far.
         */
        @Override
        public int size()
        {
            return this.processedBytes;
        }
    }
}
