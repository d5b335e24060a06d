/*
 * Keeps the fields of one TIFF image directory as TiffField objects keyed by tag number, and turns
 * them into typed values with TIFF defaults when a tag is absent. Each field is held twice: tagMap
 * gives lookup by tag id and tagList keeps insertion order for getTags, and every change goes
 * through addTag or removeTag, which lock tagList before tagMap. Setters pick a field form (short
 * array, long array or rational array) through findOrCreateTag and then register it with addTag.
 * addTag also clears valueCache, so arrays read through readLongArrayCached are rebuilt after any
 * change. compressData picks a validator from the render mode, compression and photometric values
 * and runs it over the current tags.
 */
package app.chart.settings;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.array.TypeInfo;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import jpeg2000.factory.LongArrayFactory;
import jpeg2000.factory.RationalArrayFactory;
import jpeg2000.factory.UnsignedShortArrayValueFactory;
import a.a.a.x5.b.a.convert.ValueConverter;
import tiff.validate.BaselineTiffValidator;
import tiff.validate.ImageOptionsChecker;
import tiff.validate.JpegCompressionValidator;
import tiff.validate.RgbSampleCheckValidator;
import tiff.validate.RgbSampleValidator;
import tiff.validate.TiffValidator;
import a.a.a.x5.tags.CompressionTag;
import a.a.a.x5.tags.ExtraSamplesTag;
import a.a.a.x5.tags.PhotometricTag;
import a.a.a.x5.tags.PlanarConfigTag;
import a.a.a.x5.tags.ResolutionUnitTag;
import app.error.FormatException;
import app.filter.registry.FilterFactory;
import app.imaging.Color2;
import app.imaging.ImageOptions;
import app.imaging.IndexedPalette;
import app.imaging.PathSegments;
import app.imaging.Point2D2;
import app.io.files.ByteArraySource;
import imaging.tiff.value.AsciiValue;
import imaging.tiff.value.LongArray;
import imaging.tiff.value.RationalArray;
import imaging.tiff.value.UnsignedShortArrayValue;
import app.tiff.field.Rational;
import app.tiff.field.TiffField;
import app.fax.tasks.BitFlags;

/**
 * Represents a specific image file directory within a TIFF file.
 *
 */
public class ImageFileDirectory extends ImageOptions
{
    /**
     * Holds an array of tags.
     */
    private final HashDictionary<Integer, TiffField> tagMap;
    /**
     * Holds an array of tags.
     */
    private final GrowableList<TiffField> tagList;
    /**
     * Caches tag values to not extract it again and again.
     */
    private final HashDictionary<Integer, long[]> valueCache;

    /**
     * Endianity of data within this directory.
     */
    private int byteOrder;

    /**
     * Gets a value indicating whether the contents of this
     * <b>ImageFileDirectory</b> is verified.
     */
    private boolean verified;

    /**
     * Selects the validator path in compressData; every constructor sets it to 1 and the copy
     * constructor then takes the source's value.
     */
    public final int getRenderMode()
    {
        return this.renderMode;
    }

    private int renderMode;

    /**
     * Indicates whether the cache is valid.
     */
    private boolean cacheValid;

    public final String getInkNames()
    {
        // Tag 333 is read as ASCII text; null when the tag is absent or holds another value form.
        AsciiValue v = ValueConverter.coerce(this.getTag(333), AsciiValue.class);
        return (v == null) ? null : v.getText();
    }

    /**
     * Gets the number of components per pixel.
     */
    public final int getSamplesPerPixel()
    {
        // Only a short-array field counts; with no tag the default of 1 sample per pixel is
        // returned.
        return this.readIntTag(277, 1);
    }

    public final long getRowsPerStrip()
    {
        // The default 4294967295 is the largest unsigned 32-bit value, used when no rows-per-strip
        // tag exists.
        return this.readLongTag(278, 4294967295L);
    }

    /**
     * Gets an array of one long value per strip or tile, representing the
     * byte count of that strip.
     */
    public final long[] getStripByteCounts()
    {
        return this.readLongArray(279);
    }

    // / <summary>
    // / Gets E number of pixel per ResolutionUnit in the ImageWidth direction.
    // / </summary>
    public final Rational getXResolution()
    {
        return this.readRationalTag(282);
    }

    public final int getExtraSamples()
    {
        // Masked to 16 bits so a stored short reads as unsigned; 0 when the tag is absent.
        return 0xffff & this.readIntTag(338, 0);
    }

    public final void setExtraSamples(int value)
    {
        // setCheckedIntTag rejects any value that BitFlags says ExtraSamplesTag does not define,
        // before the tag is written.
        this.setCheckedIntTag(338, ValueConverter.typeOf(ExtraSamplesTag.class), value);
    }

    private long[] readLongArray(int tagNumber)
    {
        // Works with both short and long field forms because it reads through the generic
        // SystemArray view and widens each element with toUInt32; null when the tag is absent or
        // not an array.
        TiffField tag = this.getTag(tagNumber);
        long[] result = null;

        if (tag != null && ValueConverter.isInstanceOfType(tag.getValue(), SystemArray.class))
        {
            SystemArray ar = ValueConverter.coerce(tag.getValue(), SystemArray.class);
            result = new long[ar.getTotalLength()];

            for (int i = 0; i < ar.getTotalLength(); i++)
            {
                result[i] = ConvertUtil.toUInt32(ar.getValue(i));
            }
        }

        return result;
    }

    private int[] readIntArray(int tagNumber)
    {
        // Only short-array fields are returned, as the field's own values array; a long-form field
        // with the same tag number yields null.
        UnsignedShortArrayValue ushortArrayVal = ValueConverter.coerce(
                this.getTag(tagNumber), UnsignedShortArrayValue.class);
        if (ushortArrayVal != null)
        {
            return ushortArrayVal.getValues();
        }

        return null;
    }

    public final long[] readLongArrayCached(int tagNumber)
    {
        // The cache lock is the same one addTag takes before clearing, so a lookup never sees a
        // half-cleared map.
        synchronized (this.valueCache)
        {
            long[] result = null;

            // A hit needs both the valid flag and the key; a null read from an absent tag is
            // stored too, so it is served from the cache until the next addTag.
            if (this.cacheValid && this.valueCache.containsKey(tagNumber) 
            )
            {
                result = this.valueCache.get(tagNumber);
            }
            else
            {
                // Any miss marks the cache valid again, since addTag is the only place that clears
                // it.
                result = this.readLongArray(tagNumber);
                this.cacheValid = true;
                this.valueCache.set(tagNumber, result);
            }

            return result;
        }
    }

    /**
     * Gets an array of one short value per color channel of the IFD,
     * representing the nominal range of input data values for each color
     * channel.
     */
    public final int[] getBitsPerSample()
    {
        // With no BitsPerSample tag the default is one sample of 1 bit.
        int[] defValue = this.readIntArray(258);
        if (defValue == null)
        {
            defValue = new int[]
            {
                1 
            };
        }
        else if ((defValue.length < (this.getSamplesPerPixel() & 0xffff) &&
                (this.getPhotometricInterpretation() == 2 ||
                this.getPhotometricInterpretation() == 6)))
        {
            // Widening happens only for photometric 2 or 6 when fewer counts are stored than
            // SamplesPerPixel; the stored counts are copied to the front of the new array.
            int[] newVals = new int[(this.getSamplesPerPixel() & 0xffff)];
            System.arraycopy(defValue, 0, newVals, 0, defValue.length);
            int extraLen = 0;
            TiffField exSamplesTag = this.getTag(338);
            // The ExtraSamples field decides how many trailing slots are filled. Example: stored
            // {8,8,8}, SamplesPerPixel 4, one ExtraSamples value gives {8,8,8,0} and then
            // {8,8,8,8}; with no ExtraSamples tag the added slot stays 0.
            if (ValueConverter.isInstanceOfType(exSamplesTag,
                    UnsignedShortArrayValue.class))
        {
                UnsignedShortArrayValue vals = ValueConverter.coerce(
                        exSamplesTag, UnsignedShortArrayValue.class);
                if (vals.getValues() != null)
                {
                    extraLen = vals.getValues().length;
                }
            }

            // The trailing extra samples get 8 bits each.
            for (int i = (newVals.length) - extraLen; i < newVals.length; i++)
            {
                newVals[i] = 8;
            }

            defValue = newVals;
        }

        return defValue;
    }

    /**
     * Gets the type of compression used on the data.
     */
    public final int getCompression()
    {
        // If no compression is specified, the default is no compression.
        long result = this.readIntTag(259, 1) & 0xffff;
        return (int) result;
    }

    public final int getPhotometricInterpretation()
    {
        // With no tag the photometric value defaults to 0.
        long result = this.readIntTag(262, 0) & 0xffff;
        return (int) result;
    }

    public final int getFillOrder()
    {
        // The default value is 1
        long result = this.readIntTag(266, 1) & 0xffff;
        return (int) result;
    }

    // Gets An array of unique octet aligned locations.
    // 
    // <value>
    // An array of longs representing unique octet aligned
    // locations.
    // </value>
    public final long[] getStripOffsets()
    {
        return this.readLongArray(273);
    }

    // Gets The precision of predictors when performing predictor
    // differencing taking into account endianness.
    // <value>
    // Integer representing the precision of the predictor.
    // </value>
    public final int getPredictor()
    {
        long result = this.readIntTag(317, 1) & 0xffff;
        return (int) result;
    }

    // Gets Chrominance sub-sampling value.
    // <value>
    // Two-dimensional integer array representing the
    // sampling factors.
    // </value>
    public final int[] getYCbCrSubsampling()
    {
        // With no tag the pair defaults to {2,2}, which passes every check below.
        int[] result = this.readIntArray(530);

        if (result == null)
        {
            result = new int[]
            {
                2, 2
            };
        }

        // The field must hold exactly one horizontal and one vertical factor, in that order.
        if (result.length != 2)
        {
            throw new FormatException("Invalid field length. YCbCrSubsampling field must consist of two values.");
        }

        // Each factor, read as unsigned 16 bits, must be 1, 2 or 4; {3,1} throws here.
        if ((result[0] & 0xffff) != 1 && (result[0] & 0xffff) != 2 && (result[0] & 0xffff) != 4
            || (result[1] & 0xffff) != 1 && (result[1] & 0xffff) != 2 && (result[1] & 0xffff) != 4)
        {
            throw new FormatException(StringUtils.formatMessage(
                    "Invalid YCbCrSubsampling value [{0},{1}]", (result[0]), (result[1])));
        }

        // Vertical must not exceed horizontal: {4,2} is returned, while {2,4} throws.
        if ((result[1] & 0xffff) > (0xffff & result[0]))
        {
            throw new FormatException(StringUtils.formatMessage(
                "YCbCrSubsampleVert={0} shall always be less than or equal to YCbCrSubsampleHoriz={1}", 
                (result[1]), (result[0])));
        }

        return result;
    }

    public final int getResolutionUnit()
    {
        long result = this.readIntTag(296, 2) & 0xffff;
        return (int) result;
    }

    /**
     * Reads the first rational value of the specified tag.
     */
    private Rational readRationalTag(int tagNumber) 
    {
        RationalArray value = ValueConverter.coerce(this.getTag(tagNumber), RationalArray.class);
        // Only the first rational is used; null when the tag is absent, not rational or empty.
        return (value == null || value.getValues() == null || value.getValues().length <= 0)
            ? null
            : value.getValues()[0];
    }

    /**
     * Gets the number of pixels per <b>ResolutionUnit</b> in the ImageLength
     * direction.
     */
    public final Rational getYResolution()
    {
        return this.readRationalTag(283);
    }

    public final long getT4Options()
    {
        LongArray value = ValueConverter.coerce(this.getTag(292), LongArray.class);
        // The first stored value is masked to unsigned 32 bits; 0 when the tag is absent or empty.
        return ((value != null && value.getValues() != null && value.getValues().length > 0)
            ? value.getValues()[0]
            : 0L) & 0xffffffffL;
    }

    /**
     * Gets the image height in pixels.
     *
     * Required field for all TIFF files.
     */
    public final long getImageLength()
    {
        // Height defaults to 0 when the tag is absent; both dimensions are stored through
        // setLongArrayTag, so small values use the short form.
        return this.readLongTag(257, 0);
    }

    public final void setImageLength(long value)
    {
        this.setLongArrayTag(257, new long[]
            {
                value
            }, false);
    }

    public final long getImageWidth()
    {
        return this.readLongTag(256, 0);
    }

    public final void setImageWidth(long value)
    {
        this.setLongArrayTag(256, new long[]
            {
                value
            }, false);
    }

    public final void setBitsPerSample(int[] value)
    {
        if (value == null)
        {
            throw new NullArgumentException("value");
        }
        else if (value.length == 0)
        {
            throw new ArgumentOutOfRangeException("value", "At least single array value must be specified.");
        }

        // BitsPerSample is written first and SamplesPerPixel is then set to the array length, so
        // the two tags always agree after this call; {8,8,8} sets SamplesPerPixel to 3.
        this.putIntArray(258, value);
        this.setCheckedIntTag(277, null, value.length & 0xffff);
    }

    public final void setCompression(int value)
    {
        // The compression value is checked against CompressionTag before being stored.
        this.setCheckedIntTag(259, ValueConverter.typeOf(CompressionTag.class), value);
   }

    public final void setPhotometricInterpretation(int value)
    {
        this.setCheckedIntTag(262, ValueConverter.typeOf(PhotometricTag.class), value);
    }

    public final int getPlanarConfiguration()
    {
        long result = this.readIntTag(284, 1) & 0xffff;
        return (int) result;
    }

    public final void setPlanarConfiguration(int value)
    {
        this.setCheckedIntTag(284, ValueConverter.typeOf(PlanarConfigTag.class), value);
    }

    public final void setByteOrder(int value)
    {
        this.byteOrder = value;
    }

    public final void setXResolution(Rational value)
    {
        this.setRationalTag(282, null, value);
    }

    public final void setYResolution(Rational value)
    {
        this.setRationalTag(283, null, value);
    }

    public final void setResolutionUnit(int value)
    {
        this.setCheckedIntTag(296, ValueConverter.typeOf(ResolutionUnitTag.class), value);
    }

    @Override
    public Point2D2 getColorSpace()
    {
        return super.getColorSpace();
    }

    @Override
    public void setColorSpace(Point2D2 value)
    {
        super.setColorSpace(value);
        if (value != null)
        {
            // Each coordinate of the new point becomes a whole-number rational over 1, e.g.
            // (300.0, 150.0) gives 300/1 and 150/1; with null the rational fields are rewritten
            // holding null.
            this.setXResolution(new Rational(ValueConverter.doubleToUnsignedLong(value.getX()), 1));
            this.setYResolution(new Rational(ValueConverter.doubleToUnsignedLong(value.getY()), 1));
        }
        else
        {
            this.setXResolution(null);
            this.setYResolution(null);
        }
    }

    private void setCheckedIntTag( int tagNo,  TypeInfo enumType, int value)
    {
        // A null enumType skips the check, which setBitsPerSample uses for SamplesPerPixel.
        if (enumType != null && !BitFlags.isValid(enumType, value))
        {
            throw new ArgumentOutOfRangeException("value", "The value is not defined.");
        }

        this.putIntArray(tagNo, new int[]
            {
                value
            });
    }

    /**
     * Gets a value indicating whether extra samples data are set.
     *
     * <b>true</b> any of ExtraSamples; otherwise, . The default is.
     */
    public final boolean isExtraSampleSet()
    {
        // 0xffff serves as the absent default, so a missing tag gives false, and so does a stored
        // 0xffff.
        return (0xffff != (this.readIntTag(338, 0xffff) & 0xffff));
    }

    /**
     * Removes the tag.
     *
     * @param searchTag The search tag.
     *
     * @return true if the tag was removed, otherwise false.
     */
    private boolean removeTag(int searchTag)
    {
        // Locks are taken in the same order as addTag and setTags, tagList then tagMap, and the
        // field is dropped from both collections together.
        synchronized (this.tagList)
        {
            synchronized (this.tagMap)
            {
                final int searchTagId = searchTag;
                if (this.tagMap.containsKey(searchTagId))
                {
                    TiffField tag = this.tagMap.get(searchTagId);
                    this.tagMap.removeKey(searchTagId);
                    this.tagList.removeItem(tag);
                    return true;
                }

                return false;
            }
        }
    }

    /**
     * Gets the <see cref="TiffField"/> with the specified tag.
     *
     * @param tag the tag.
     *
     * @return <see cref="TiffField"/>.
     */
    public final TiffField getTag(int tag)
    {
        synchronized (this.tagMap)
        {
            // Guarded by the tagMap lock so reads line up with addTag and removeTag, which change
            // the map under it.
            if (this.tagMap.containsKey(tag))
            {
                return this.tagMap.get(tag);
            }

            return null;
        }
    }

    /**
     * Gets a value indicating whether the contents of this
     * <see cref="ImageFileDirectory"/> is verified.
     *
     * <b>true</b> if verified; otherwise, <b>false</b>.
     */
    public final boolean isVerified()
    {
        return this.verified;
    }

    /**
     * Whether colour components are premultiplied by alpha: the flag held as verified (false
     * unless copied from another directory).
     */
    public final boolean isPremultiplyAlpha()
    {
        return isVerified();
    }

    /** The same flag under the name the colour converters use. */
    public final boolean isAlphaEnabled()
    {
        return isVerified();
    }

    public final int getMaxSize()
    {
        // Defaults to 100 * 1024 * 1024 = 104857600 bytes and is carried over by the copy
        // constructor.
        return maxSize;
    }

    /**
     * The maximum size of image in bytes.
     */
    private int maxSize;

    /**
     * Gets a value indicating whether this <see cref="ImageFileDirectory"/> contains the specified tag.
     *
     * @param tag          The tag type to look for.
     *
     * @return true if this <see cref="ImageFileDirectory"/> contains the specified tag, otherwise false. 
     */
    public final boolean containsTag( int tag)
    {
        synchronized (this.tagMap)
        {
            return this.tagMap.containsKey(tag);
        }
    }

    /**
     * Gets the tags contained in this instance.
     *
     * @return <see cref="TiffField"/>[].
     */
    public final TiffField[] getTags()
    {
        synchronized (this.tagList)
        {
            // Returns a new array in the order tags were first added; later changes to the
            // directory do not show up in it.
            return this.tagList.toArray(new TiffField[0]);
        }
    }

    /**
     * Sets the tags.
     *
     * @param tags the tags.
     */
    public final void setTags( TiffField[] tags)
    {
        synchronized (this.tagList)
        {
            synchronized (this.tagMap)
            {
                // The old tags are dropped before the new ones go in; a null array leaves the
                // directory empty.
                this.tagList.clear();
                this.tagMap.clear();

                if (tags != null)
                {
                    for (int i = 0; i < tags.length; i++)
                    {
                        // Fields are registered as given, not copied, so the caller's objects
                        // become this directory's fields; when two share a tag id, the list keeps
                        // the first while getTag returns the later one.
                        this
                        .addTag(tags[i]);
                    }
                }
            }
        }
    }

    /**
     * Flag handed to the palette built from the color map and taken from
     * the palette that is set.
     */
    private boolean colorMapValid;

    /**
     * Gets the palette built from the color map.
     *
     * @return the palette, or null if there is no color map.
     */
    @Override
    public PathSegments getProfile()
    {
        // Builds ARGB colours from the color map; null when tag 320 is missing or holds fewer than
        // three values.
        int[] colorMap = this.readIntArray(320);
        if (colorMap != null)
        {
            boolean wideEntries = false;
            for (int i = 0; i < colorMap.length; i++)
            {
                // One entry above 255 is enough to treat the whole map as 16-bit.
                if ((colorMap[i] & 0xffff) > 255)
                {
                    wideEntries = true;
                    break;
                }
            }

            // 16-bit entries are reduced to their high byte.
            if (wideEntries)
            {
                int length = colorMap.length;
                int[] narrowed = new int[length];
                for (int i = 0; i < length; i++)
                {
                    // Each entry keeps its high byte, e.g. 0xFF00 becomes 0xFF and 0x00FF becomes
                    // 0.
                    narrowed[i] = (colorMap[i] & 0xffff) >> 8 & 0xff & 0xffff;
                }
                colorMap = narrowed;
            }

            // The map holds all reds, then all greens, then all blues, each block count long; a
            // 768-value map gives 256 colours, and leftover values past 3 * count are ignored.
            int count = colorMap.length / 3;
            if (count > 0)
            {
                int[] colors = new int[count];
                for (int i = 0; i < count; i++)
                {
                    // Entry i takes red from colorMap[i], green from colorMap[count + i] and blue
                    // from colorMap[2 * count + i], with alpha forced to 0xff.
                    colors[i] = 0xff000000 | ((byte) colorMap[i] & 0xff) << 16
                            | ((byte) colorMap[i + count] & 0xff) << 8
                            | (byte) colorMap[(count << 1) + i] & 0xff;
                }
                // The stored colorMapValid flag goes to the palette, pairing with the closed state
                // taken in setProfile.
                return new IndexedPalette(colors, this.colorMapValid);
            }
        }

        return null;
    }

    /**
     * Sets the palette.
     *
     * @param segments the palette.
     */
    @Override
    public void setProfile( PathSegments segments)
    {
        // An empty or null palette removes the color map tag rather than writing an empty one.
        if (segments == null || segments.getLength() == 0)
        {
            this.removeTag(320);
            return;
        }

        int[] profile = segments.getBreaks();
        int len = segments.getLength();
        // The map size is driven by the total bits per pixel, so BitsPerSample must be set before
        // a palette.
        int bpp = this.getTotalBitsPerPixel();

        if (bpp == 0)
        {
            throw new FormatException("The bits per sample are not defined. Please specify the BitsPerSample first.");
        }

        // The map always has 2^bpp entries per channel; with bpp 8 that is 256 entries and 768
        // values.
        int maxInd = ValueConverter.doubleToInt(MathOps.pow(2.0, bpp));
        int[] rawPalette = new int[(maxInd) * (1 + 1 + 1)];
        // Only as many colours as both the palette and the map can hold are written; the rest of
        // the map stays 0.
        int usedMaxInd = MathOps.minInt(len, maxInd);
        for (int i = 0; i < usedMaxInd; i++)
        {
            int color1 = profile[i];
            // Colour 0xFF336699 in slot i gives 0x33 at i, 0x66 at maxInd + i and 0x99 at 2 *
            // maxInd + i, the layout getProfile reads back.
            rawPalette[i] = (byte) (0xff & (color1 >> 16)) & 0xff;
            rawPalette[maxInd + i] = (byte) (0xff & (color1 >> 8)) & 0xff;
            rawPalette[(maxInd << 1) + i] = (byte) (0xff & color1) & 0xff;
        }

        this.setColorMap(rawPalette);
        // The flag is set only after setColorMap returns, so a rejected map leaves it unchanged.
        this.colorMapValid = segments.isClosed();
    }

    public final int[] getColorMap()
    {
        return this.readIntArray(320);
    }

    public final void setColorMap(int[] value)
    {
        if (value == null)
        {
            throw new NullArgumentException("value");
        }

        // A color map is allowed only for one sample per pixel.
        if ((this.getSamplesPerPixel() & 0xffff) != 1)
        {
            throw new FormatException("The color map may be defined for samples per pixel equal to 1 only.");
        }

        int bpp = this.getTotalBitsPerPixel();
        if (bpp == 0)
        {
            throw new FormatException("The bits per sample are not defined.");
        }

        // The length must be 3 * 2^bpp; with BitsPerSample {4} that is 48 values.
        int expectedLength = ValueConverter.doubleToInt(MathOps.pow(2.0, bpp) * 3.0);
        if (value.length != expectedLength)
        {
            throw new ArgumentOutOfRangeException("value",
                    "The array length must correspond to the followign formula: 3 * (2**BitsPerSample).");
        }

        this.putIntArray(320, value);
    }

    /**
     * The extra data.
     */
    private Color2 extraData;

    public final Color2 getExtraData()
    {
        return extraData;
    }

    public final void setYCbCrSubsampling(int[] yCbCrSubsampling)
    {
        // Stored as given; the range and order checks run only when getYCbCrSubsampling reads it
        // back.
        this.putIntArray(530, yCbCrSubsampling);
    }

    public final Rational[] getYCbCrCoefficients()
    {
        int photometric = this.getPhotometricInterpretation();
        Rational[] result = null;
        // Coefficients are answered only for photometric value 6; any other value gives null.
        if (photometric == 6)
        {
            RationalArray field = ValueConverter.coerce(this.getTag(529), RationalArray.class);
            if (field != null)
            {
                Rational[] values = field.getValues();
                if (values != null && values.length > 0)
                {
                    result = new Rational[values.length];
                    System.arraycopy(values, 0, result, 0, values.length);
                }
            }

            if (result != null)
            {
                // A stored field must hold exactly three coefficients, otherwise reading fails.
                if (result.length != 3)
                {
                    throw new FormatException("Invalid count of rational coefficient values. Must be equal to 3.");
                }

                return result;
            }

            // Without a stored field the defaults 299/1000, 587/1000 and 114/1000 are returned.
            return new Rational[]
                {
                    new Rational(299L, 1000L), new Rational(587L, 1000L), new Rational(114L, 1000L)
                };
        }

        return null;
    }

    public final ByteArraySource getIccProfile()
    {
        // Tag 34675 is read through the generic array view, each element narrowed with toByte and
        // wrapped as a byte source; null when absent or not an array.
        TiffField tag = this.getTag(34675);
        byte[] data;

        if (tag != null && ValueConverter.isInstanceOfType(tag.getValue(), SystemArray.class))
        {
            SystemArray ar = ValueConverter.coerce(tag.getValue(), SystemArray.class);
            data = new byte[ar.getTotalLength()];

            for (int i = 0; i < ar.getTotalLength(); i++)
            {
                data[i] = ConvertUtil.toByte(ar.getValue(i));
            }
        }
        else
        {
            data = null;
        }

        return data != null ? new ByteArraySource(data) : null;
    }

    public final int getTotalBitsPerPixel()
    {
        int result = 0;
        // Sums the unsigned bit counts, e.g. {8,8,8} gives 24; a missing tag gives 1 through the
        // getBitsPerSample default.
        int[] bits = this.getBitsPerSample();
        if (bits != null)
        {
            for (int i = 0; i < bits.length; i++)
            {
                result += bits[i] & 0xffff;
            }
        }
        return result;
    }

    private void putIntArray(int tagNumber, int[] value) 
    {
        // findOrCreateTag returns the existing short-array field or a fresh one, and addTag then
        // registers it and clears the value cache.
        UnsignedShortArrayValue field = (UnsignedShortArrayValue) this.findOrCreateTag(tagNumber,
                (FilterFactory) new UnsignedShortArrayValueFactory());
        field.setValues(value);
        this.addTag(field);
    }

    private void setLongArrayTag(int tagNumber, long[] value, boolean asShort)
    {
        // The largest value is found with unsigned 32-bit comparison to choose the field form.
        long max = 0;
        for (int i = 0; i < value.length; i++)
        {
            if ((0xffffffffL & value[i]) > (0xffffffffL & max))
            {
                max = value[i];
            }
        }

        // Values above 65535 need the long form: {70000} is stored as a LongArray, while {100}
        // goes to the short form below.
        if ((0xffffffffL & max) > 65535)
        {
            TiffField tt = this.getTag(tagNumber);
            // An existing field of another type is removed first so the new form replaces it.
            if (tt != null && tt.getType() != 4)
            { // recreating tag with another type
                this.removeTag(tagNumber);
            }

            LongArray field = (LongArray) this.findOrCreateTag(tagNumber, (FilterFactory) new LongArrayFactory());
            field.setValues(value);
            this.addTag(field);
        }
        else
        {
            // Every value fits in 16 bits here, so narrowing to int keeps it.
            int[] intvals = new int[value.length];
            for (int i = 0; i < value.length; i++)
            {
                intvals[i] = (int) value[i];
            }

            TiffField tt = this.getTag(tagNumber);
            if (tt != null && tt.getType() != 3)
            { // recreating tag with another type
                this.removeTag(tagNumber);
            }

            this.putIntArray(tagNumber, intvals);
        }
    }

    private void setRationalTag(int tagNumber, 
        TypeInfo enumType, Rational value)
    {
        // The rational field always holds exactly one value, which may be null.
        Rational[] nval = new Rational[(1)];
        nval[0] = value;
        RationalArray field = (RationalArray) this.findOrCreateTag(
                tagNumber, (FilterFactory) new RationalArrayFactory());
        field.setValues(nval);
        this.addTag(field);
    }

    private TiffField findOrCreateTag( int tagNumber, 
        FilterFactory ctor)
    
    {
        // A new field is built on every call so its type can be compared with the existing one.
        TiffField retTag = null, newTag = ctor.create(tagNumber);
        synchronized (this.tagList)
        {
            if (this.tagMap.containsKey(tagNumber))
            {
                TiffField tag = this.tagMap.get(tagNumber);
                // A type mismatch removes the old field and hands back the new one; a match reuses
                // the stored field so its setter updates it in place.
                if (tag.getType() != newTag.getType())
        { // recreating tag with another type
                    this.removeTag(tagNumber);
                }
                else
                {
                    retTag = tag;
                }
            }
        }

        if (retTag == null)
        {
            retTag = newTag;
        }

        return retTag;
    }

    private long readLongTag(int tagNumber, 
        long defaultVal)
    {
        TiffField tag = this.getTag(tagNumber);
        // Accepts any array-backed field, short or long, and reads its first element as unsigned
        // 32 bits; otherwise defVal is returned.
        if (tag != null && tag.getValue() != null
                && ValueConverter.isInstanceOfType(tag.getValue(), SystemArray.class) && 
                ValueConverter.coerce(tag.getValue(), SystemArray.class).getTotalLength() > 0)
        {
            return ConvertUtil.toUInt32(ValueConverter.coerce(tag.getValue(), SystemArray.class).getValue(0));
        }

        return defaultVal;
    }

    private int readIntTag(int tagNumber, 
        int defVal)
    {
        UnsignedShortArrayValue ushortArrayVal = ValueConverter.coerce(
                this.getTag(tagNumber), UnsignedShortArrayValue.class);
        // Returns the first raw value or defVal; callers mask with 0xffff to read it as unsigned.
        return (ushortArrayVal == null || ushortArrayVal.getValues() == null || ushortArrayVal.getValues().length <= 0)
                ? defVal 
                : ushortArrayVal.getValues()[0];
    }

    public final void setRowsPerStrip(long value)
    {
        this.setLongArrayTag(278, new long[]
            {
                value
            }, false);
    }

    public final int getByteOrder()
    {
        return byteOrder;
    }

    /**
     * Sets the strip offsets.
     *
     * @param offsets The offsets.
     */
    public final void setStripOffsets(long[] offsets)
    {
        this.setLongArrayTag(273, offsets, false);
    }

    /**
     * Sets the strip byte counts.
     *
     * @param counts The counts.
     */
    public final void setStripByteCounts(long[] counts)
    {
        this.setLongArrayTag(279, counts, false);
    }

    /**
     * Adds the specified tag.
     *
     * @param tagToAdd <see cref="TiffField" />
     */
    public final void addTag(TiffField tagToAdd)
    {
        // Cached long arrays are dropped before anything else, even when the argument turns out to
        // be null.
        synchronized (this.valueCache)
        {
            this.cacheValid = false;
            this.valueCache.clear();
        }

        if (tagToAdd == null)
        {
            throw new NullArgumentException("tagToAdd");
        }

        synchronized (this.tagList)
        {
            synchronized (this.tagMap)
            {
                // A tag id already present is not appended again, so the list keeps its original
                // position.
                if (!this.tagMap.containsKey(tagToAdd.getTagId()))
                {
                    this.tagList.addItem(tagToAdd);
                }

                // The map entry is always replaced, so the latest field for a tag id is what
                // getTag returns.
                this.tagMap.set(tagToAdd.getTagId(), tagToAdd);
            }
        }
    }

    /** Checks the directory's tags before a save: compressData under the name the writer uses. */
    public final void prepareForSave()
    {
        compressData();
    }

    public final void compressData()
    {
        TiffValidator baseChecker = null;
        // Render mode 0 always uses the baseline validator; any other mode goes through the
        // compression checks below.
        if (renderMode == 0)
        {
            baseChecker = new BaselineTiffValidator(this);
        }
        else
        {

        // Compression 7 with photometric 1, 2 or 6 each gets its own validator and returns right
        // after validating.
        if (getCompression() == 7)
        {
            int photometric = getPhotometricInterpretation();
            if (photometric == 1)
            {
                baseChecker = new JpegCompressionValidator(this);
                baseChecker.validate(false);
                return;
            }
            else if (photometric == 2)
            {
                baseChecker = new RgbSampleValidator(this);
                baseChecker.validate(false);
                return;
            }
             
            else if (photometric == 6)
            {
                baseChecker = new RgbSampleCheckValidator(this);
                baseChecker.validate(false);
                return;
            }
        }

        // Other compression or photometric combinations fall back to the general option checker.
        baseChecker = new ImageOptionsChecker(this);
        
        }
        

        // Runs the chosen validator with false, the same argument used by the early-return paths.
        baseChecker.validate(false);
        
    }

    public ImageFileDirectory( ImageFileDirectory other)
    {
        super(other);
        // Each instance gets its own collections and cache, so the copy never shares them with the
        // source.
        this.tagMap = new HashDictionary<Integer, TiffField>();
        this.tagList = new GrowableList<TiffField>();
        this.valueCache = new HashDictionary<Integer, long[]>();
        this.byteOrder = 18761;
        this.verified = false;
        this.extraData = Color2.fromKnownIndex164();
        this.maxSize = 100 * 1024 * 1024; // 100 Mb.

        this.renderMode = 1;

        // Each field is copied through addTags before the source's byte order, flags and sizes are
        // taken over.
        this.addTags(other.tagList.toArray(new TiffField[0]));
        this.byteOrder = other.byteOrder;
        this.colorMapValid = other.colorMapValid;
        this.verified = other.verified;
        // The source's extra data is copied into this instance's own Color2 rather than shared.
        other.extraData.copyTo(this.extraData);
        this.maxSize = other.maxSize;
        this.renderMode = other.renderMode;

        if( other.getTarget() != null )
        {
            setTarget(other.getTarget());
        }
        // setColorSpace also rewrites the X and Y resolution tags from the copied point,
        // overriding the copied resolution fields.
        if( other.getColorSpace() != null )
        {
            setColorSpace(other.getColorSpace());
        }
        if( other.getFilterSettings() != null )
        {
            setFilterSettings(other.getFilterSettings());
        }
        if( other.getColorSettings() != null )
        {
            setColorSettings(other.getColorSettings());
        }
        // The transformer reference is assigned directly, so both directories refer to the same
        // object.
        transformer = other.transformer;
    }

    private void addTags( final TiffField[] tags)
    {
        for (TiffField tag : tags)
        {
        // Fields are copied with copy(), unlike setTags, which stores the given objects.
        this
        .addTag(tag.copy());
        }
    }

    public ImageFileDirectory( TiffField[] tags)
    {
        this.tagMap = new HashDictionary<Integer, TiffField>();
        this.tagList = new GrowableList<TiffField>();
        this.valueCache = new HashDictionary<Integer, long[]>();
        this.byteOrder = 18761;
        this.verified = false;
        this.extraData = Color2.fromKnownIndex164();
        this.maxSize = 100 * 1024 * 1024; // 100 Mb.

        this.renderMode = 1;

        // The null check comes after the defaults are set but before any tag is added.
        if (tags == null)
        {
            throw new NullArgumentException("tags");
        }

        this.addTags(tags);
    }

    @Override
    protected final Object newInstance()
    {
        return new ImageFileDirectory(this);
    }

    public ImageFileDirectory(int imageKind)
    {
        // Delegates with the byte order value that all constructors use as their default.
        this(imageKind, 18761);
    }

    private ImageFileDirectory(int imageKind, int byteOrder)
    {
this.tagMap = new HashDictionary<Integer, TiffField>();
        this.tagList = new GrowableList<TiffField>();
        this.valueCache = new HashDictionary<Integer, long[]>();
         this.byteOrder = 18761;
         this.verified = false;
         this.extraData = Color2.fromKnownIndex164();
         this.maxSize = 100 * 1024 * 1024; // 100 Mb.

         this.renderMode = 1;

           // Every kind starts with photometric 0; the cases below overwrite it where another
           // value is needed.
           setPhotometricInterpretation(0);
            switch (imageKind) {
             case 1:
                   setCompression(5);
                   break;
               case 2:
                   setCompression(5);
                   setPhotometricInterpretation(2);
                   setBitsPerSample(new int[]{8,8,8});
                   break;
           // Kind 3 adds compression 5 and then falls into kind 9, so both end up with photometric
           // 2, four 8-bit samples and ExtraSamples 2.
           case 3:
                   setCompression(5);
                   // falls through
           case 9:
                   setPhotometricInterpretation(2);
                   setBitsPerSample(new int[]{8,8,8,8});
                   // Set after setBitsPerSample, which has already made SamplesPerPixel 4.
                   setExtraSamples(2);
                   break;
               case 4:
                   setCompression(5);
                   setPhotometricInterpretation(5);
                   setBitsPerSample(new int[]{8,8,8,8});
                   break;
               case 5:
                   setCompression(3);
                   break;
               case 6:
                   setCompression(4);
                   break;
              case 7:
                  setCompression(8);
                  break;
               case 8:
                   setCompression(8);
                   setPhotometricInterpretation(2);
                   setBitsPerSample(new int[]{8,8,8});
                   break;
               case 10:
                   setCompression(2);
                   break;
           case 11:
                   setCompression(7);
                   setPhotometricInterpretation(2);
                   setBitsPerSample(new int[]{8,8,8});
                   break;
            case 12:
                   setCompression(7);
                   setPhotometricInterpretation(6);
                   setBitsPerSample(new int[]{8,8,8});
                   break;
                case 14:
                  setPhotometricInterpretation(2);
                   setBitsPerSample(new int[]{8,8,8});
                   break;
                case 15:
                  setPhotometricInterpretation(2);
                   setBitsPerSample(new int[]{8,8,8,8});
                  setExtraSamples(2);
                   break;
               // Kinds with no case, such as 13, keep only the photometric tag.
               default:
                   break;
               }
    
        this.byteOrder = 18761;
    }
}
