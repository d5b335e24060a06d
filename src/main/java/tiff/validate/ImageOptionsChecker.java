/*
 * Checks a TIFF image file directory for a supported mix of photometric interpretation, samples,
 * colour map, YCbCr layout and compression. The constructor copies the needed values from the
 * directory once. validate checks the photometric rules first and runs the compression rules only
 * if those pass. When strict is false, most failed rules throw a FormatException; when it is true,
 * they make the method return false.
 */
package tiff.validate;

import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.CharHelper;
import a.a.a.x5.b.a.array.MathOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.ValueConverter;
import app.text.buffer.TextBuilder;
import app.chart.settings.ImageFileDirectory;
import app.error.FormatException;

public class ImageOptionsChecker implements TiffValidator {
    /**
     * Holds the directory's bits-per-sample array; its length serves as the sample count in the
     * checks below, and element 0 as the bit depth.
     */
    protected int[] samplesPerPixel;
    protected int photometric;
    private int extraSamples;
    private int[] colorMap;
    protected int compression;
    /**
     * Taken from isExtraSampleSet and checked together with extraSamples only for compression 6
     * and 7.
     */
    private boolean unspecifiedData;
    /**
     * Kept for values read only in the YCbCr branch: subsampling, image size, predictor, rows per
     * strip and tile tags.
     */
    private ImageFileDirectory options;

    public ImageOptionsChecker(ImageFileDirectory options) {
        if(options == null)
            throw new NullArgumentException("options");
        
        this.samplesPerPixel = options.getBitsPerSample();
        this.photometric = options.getPhotometricInterpretation();
        this.extraSamples = options.getExtraSamples();
        this.compression = options.getCompression();
        this.colorMap = options.getColorMap();
        this.unspecifiedData = options.isExtraSampleSet();
        this.options = options;
    }
    
    
    /**
     * Each value is formatted by CharHelper.toCharString with "G" and followed by a comma, then
     * the last comma is overwritten with the closing bracket, so {8, 16} gives "[8,16]". An empty
     * array has no comma to replace, so the bracket is appended instead, giving "[]".
     */
    public static String formatIntArray(int[] arr) {
        TextBuilder sb = new TextBuilder("[");
        for (int i = 0; i < arr.length; i++) {
            sb.appendString(CharHelper.toCharString(arr[i], "G"));
            sb.append(',');
        }
    
        if (arr.length == 0) {
            sb.append(']');
        } else {
            sb.setCharAt(sb.length() - 1, ']');
        }
        return sb.toString();
    }
    
    /**
     * In each case the first failed rule ends that case with break, so later rules in the same
     * case are not checked.
     */
    @Override
    public boolean validate(boolean strict) {
        
        boolean result = true;
    
        switch(this.photometric) {
            case 4: // not supported at the moment
                if (!strict)
                {
                    throw new FormatException(StringUtil.formatMessage("The Photometric={0} format is not supported at the moment.", this.photometric));
                }
    
                result = false;
                break;
            // Photometric 0 and 1 need exactly one entry in the bits-per-sample array.
            case 1:
            case 0:
                if (this.samplesPerPixel.length != 1)
                {
                    if (!strict)
                    {
                        throw new FormatException("The MinIsWhite or MinIsBlack photometric for TIFF images require samples per pixels to be equal 1.", 5);
                    }
    
                    result = false;
                }
                break;
            // Palette images need one sample and a colour map with exactly 3 * 2^bits entries.
            case 3:
                int[] bitsPerSample = this.samplesPerPixel;
                if (bitsPerSample.length != 1)
                {
                    if (!strict)
                    {
                        throw new FormatException("The palette TIFF images require samples per pixels to be equal 1.", 5);
                    }
    
                    result = false;
                    break;
                }
    
                // A missing colour map fails before any length is computed from it.
                if (this.colorMap == null)
                {
                    if (!strict)
                    {
                        throw new FormatException("The palette TIFF images require ColorMap to be defined. Use ColorMap or Palette property to specify the ColorMap.", 1);
                    }
    
                    result = false;
                    break;
                }
    
                // The bit depth is masked to its unsigned 16-bit value before the power is taken;
                // 8 bits gives 2^8 * 3 = 768 entries, and 4 bits gives 48.
                int colorMapLength = ValueConverter.toInt(MathOps.pow(2.0, bitsPerSample[0] & 0xffffL) * 3.0);
                if (this.colorMap.length != colorMapLength)
                {
                    if (!strict)
                    {
                        throw new FormatException("The palette TIFF images require ColorMap length corresponding to the followign formula: 3 * (2**BitsPerSample).", 2);
                    }
    
                    result = false;
                    break;
                }
                break;
            case 2:
                // Three or more samples pass, so samples beyond three are accepted here.
                if (this.samplesPerPixel.length < 3)
                {
                    if (!strict)
                    {
                        throw new FormatException("The samples per pixel are invalid. Samples per pixels should be at least 3 for RGB images.", 5);
                    }
    
                    result = false;
                }
                break;
            case 5:
                // accepted only in the mode that throws on errors
                if (!strict)
                    break;
    
                result = false;
                break;
            case 6:
                // YCbCr needs exactly three entries in the bits-per-sample array before any layout
                // check runs.
                if (this.samplesPerPixel.length != 3)
                {
                    if (!strict)
                    {
                        throw new FormatException("The samples per pixel are invalid. Samples per pixels should be at least 3 for YCbCr images.", 5);
                    }
    
                    result = false;
                    break;
                }
    
                // Compression 6 or 7 ends the YCbCr checks here; the compression stage then checks
                // only their photometric value and the extra-sample rule.
                var compression = this.compression;
                if (compression == 7 || compression == 6)
                    break;
    
                int[] subSampling = this.options.getYCbCrSubsampling();
                // Each factor, read as unsigned 16-bit, must be 1, 2 or 4, and the vertical factor
                // may not exceed the horizontal one. Because && binds tighter than ||, each middle
                // line forms one grouped test. So (2, 2) and (4, 1) pass, while (1, 2) fails the
                // last test and (3, 1) the second.
                if (subSampling.length != 2 ||
                    (subSampling[0] & 0xffff) != 1 && (subSampling[0] & 0xffff) != 2 && (subSampling[0] & 0xffff) != 4 ||
                    (subSampling[1] & 0xffff) != 1 && (subSampling[1] & 0xffff) != 2 && (subSampling[1] & 0xffff) != 4 ||
                    (subSampling[1] & 0xffff) > (subSampling[0] & 0xffff))
                {
                    if (!strict)
                    {
                        throw new FormatException(StringUtil.formatMessage("Invalid image subsampling factors for chrominance components. YCbCrSubsampleHoriz ={0}, YCbCrSubsampleVert={1}", subSampling[0], subSampling[1]));
                    }
    
                    result = false;
                    break;
                }
    
                // The factors are widened to long so the unsigned 32-bit width and height divide
                // by them. The test above guarantees neither factor is zero. A width of 100 with
                // factor 2 passes, while 101 fails since 101 % 2 = 1.
                long subH = subSampling[0] & 0xffff, subV = subSampling[1] & 0xffff;
                if ((this.options.getImageWidth() & 0xffffffffL) % subH != 0)
                {
                    if (!strict)
                    {
                        throw new FormatException(StringUtil.formatMessage("Invalid image width={0}. The image width must be integer multiples of YCbCrSubsampleHoriz={1}.", this.options.getImageWidth(), subSampling[0]));
                    }
    
                    result = false;
                    break;
                }
                
                if ((this.options.getImageLength() & 0xffffffffL) % subV != 0L)
                {
                    if (!strict)
                    {
                        throw new FormatException(StringUtil.formatMessage("Invalid image height={0}. The image height must be integer multiples of YCbCrSubsampleVert={1}.", this.options.getImageLength(), subSampling[1]));
                    }
    
                    result = false;
                    break;
                }
    
                if (this.options.getPredictor() == 2)
                {
                    if (!strict)
                    {
                        throw new FormatException("The horizontal differencing isn't supported for YCbCr images.");
                    }
    
                    result = false;
                    break;
                }
    
                // A row count with all 32 bits set is exempt from this test. Any other value must
                // be a multiple of the vertical factor: 16 with factor 2 passes, 15 fails.
                long rowsPerStrip = this.options.getRowsPerStrip();
                if ((rowsPerStrip & 0xffffffffL) != 0xffffffffL && (rowsPerStrip & 0xffffffffL) % subV != 0)
                {
                    if (!strict)
                    {
                        throw new FormatException(StringUtil.formatMessage("Invalid rows per strip value RowsPerStrip={0}. Rows per strip must be an integer multiple of YCbCrSubsampleVert = {1}", rowsPerStrip, subSampling[1]));
                    }
    
                    result = false;
                    break;
                }
    
                // After the early exit above, compression here is neither 6 nor 7, and only 1, 5
                // and 32946 are allowed.
                compression = this.compression;
                if (compression != 1 && compression != 5 && compression != 32946)
                {
                    if (!strict)
                    {
                        throw new FormatException(StringUtil.formatMessage("The compression {0} is not supported fro YCbCr images.", this.compression));
                    }
    
                    result = false;
                    break;
                }
    
                // Tile checks run only when tags 324, 325, 322 and 323 are all present and the
                // values of 322 and 323 convert to non-empty int arrays. Otherwise the case ends
                // with no tile checks.
                var hasTileInfo = this.options.containsTag(324) &&
                                  this.options.containsTag(325) &&
                                  this.options.containsTag(322) &&
                                  this.options.containsTag(323);
    
                if (hasTileInfo)
                {
                    int[] tileWidthArray = ValueConverter.as(this.options.getTag(322).getValue(), int[].class);
                    hasTileInfo = tileWidthArray != null && tileWidthArray.length != 0;
    
                    if (hasTileInfo)
                    {
                        int[] tileHeightArray = ValueConverter.as(this.options.getTag(323).getValue(), int[].class);
                        hasTileInfo = tileHeightArray != null && tileHeightArray.length != 0;
                    }
                }
    
                if (hasTileInfo)
                {
                    // Only the first entry of each tile array is checked, masked to unsigned 16
                    // bits; a tile width of 64 with factor 4 passes, while 66 fails since 66 % 4 =
                    // 2.
                    int tileWidth = ValueConverter.as(this.options.getTag(322).getValue(), int[].class)[0];
                    if ((tileWidth & 0xffff) % subH != 0)
                    {
                        if (!strict)
                        {
                            throw new FormatException(StringUtil.formatMessage("Invalid image tile width={0}. The image tile width must be integer multiples of YCbCrSubsampleHoriz={1}.", tileWidth, subSampling[0]));
                        }
    
                        result = false;
                        break;
                    }
    
                    int tileHeight = ValueConverter.as(this.options.getTag(323).getValue(), int[].class)[0];
                    if ((tileHeight & 0xffff)%subV != 0)
                    {
                        if (!strict)
                        {
                            throw new FormatException(StringUtil.formatMessage("Invalid image tile height={0}. The image tile height must be integer multiples of YCbCrSubsampleVert={1}.", tileHeight, subSampling[1]));
                        }
    
                        result = false;
                    }
                }
                break;
            // Photometric values not listed above fail the same way as value 4.
            default:
                if (!strict)
                {
                    throw new FormatException(StringUtil.formatMessage("The Photometric={0} format is not supported at the moment.", this.photometric));
                }
    
                result = false;
                break;
        }
    
        if (result)
        {
            switch (this.compression)
            {
                // These compression values need no further checks.
                case 5:
                case 8:
                case 32773:
                case 32946:
                    break;
                case 7:
                case 6:
                    // Compression 6 and 7 accept only photometric 1, 2 or 6.
                    if (this.photometric != 1 &&
                        this.photometric != 2 &&
                        this.photometric != 6)
                    {
                        if (!strict)
                        {
                            throw new FormatException(StringUtil.formatMessage("For compression {0} the photometric should be MinIsBlack, RGB or YCbCr only.", this.compression), 4);
                        }
    
                        result = false;
                        break;
                    }
                    // This failure throws whatever the strict flag is, so validate can throw even
                    // when strict is true.
                    if (this.unspecifiedData && this.extraSamples == 0)
                        throw new FormatException(StringUtil.formatMessage("The unspecified data is not supported by {0} compression", this.compression), 6);
    
                    break;
                case 2:
                case 3:
                case 4:
                case 32771:
                    // Compression 2, 3, 4 and 32771 require one sample, photometric 0 or 1, and a
                    // bit depth of 1 after masking to 16 bits.
                    if (this.samplesPerPixel.length != 1)
                    {
                        if (!strict)
                        {
                            throw new FormatException(StringUtil.formatMessage("For compression {0} expected 1 sample per pixel.", this.compression), 3);
                        }
    
                        result = false;
                        break;
                    }
    
                    if (this.photometric != 1 &&
                        this.photometric != 0)
                    {
                        if (!strict)
                        {
                            throw new FormatException(StringUtil.formatMessage("For compression {0} the photometric should be MinIsWhite or MinIsBlack only.", this.compression), 4);
                        }
    
                       result = false;
                        break;
                    }
    
                    if ((this.samplesPerPixel[0] & 0xffff) != 1)
                    {
                        if (!strict)
                        {
                            throw new FormatException(StringUtil.formatMessage("For compression {0} expected 1 bit per sample.", this.compression), 3);
                        }
    
                        result = false;
                        break;
                    }
    
                    break;
                case 1:
                    break;
                default:
                    // Any compression not listed fails, throwing or returning false according to
                    // the strict flag.
                    if (!strict)
                    {
                        throw new FormatException(StringUtil.formatMessage("The compression {0} is not supported at the moment.", this.compression));
                    }
    
                    result = false;
                    break;
            }
        }
        // True only when every check reached for this directory's photometric and compression
        // values passed.
        return result;
    }
    
}
