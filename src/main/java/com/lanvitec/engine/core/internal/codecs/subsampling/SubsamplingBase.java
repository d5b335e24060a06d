/*
 * Holds the subsampling geometry shared by the resamplers: the block factors from the
 * YCbCrSubsampling field, the image size, the extra channel count and the resulting block grid.
 * The constructor validates all of these, so every subclass, the pass-through ones included,
 * throws FormatException for other photometric values or for sizes that are not multiples of the
 * factors. Two factories pick the reducing or the expanding implementation. expand and subsample
 * convert a single one-byte-per-pixel plane between full and block resolution.
 */
package com.lanvitec.engine.core.internal.codecs.subsampling;

import app.convert.NullArgumentException;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.array.StringUtils2;
import app.chart.settings.ImageFileDirectory;
import app.error.FormatException;
import imaging.tiff.value.UnsignedShortArrayValue;

public class SubsamplingBase {
    /**
     * Block width and height in pixels, read as unsigned 16-bit values and never zero once
     * constructed.
     */
    protected final int subsampleHoriz;
    protected final int subsampleVert;
    protected final int blocksPerRow;
    protected final int blockRows;
    protected final int imageWidth;
    protected final int imageHeight;
    protected final int extraChannels;

    /**
     * Takes the size from the directory, narrowing width and length to int.
     */
    public SubsamplingBase(ImageFileDirectory options) {
        this(options, (int)options.getImageWidth(), (int)options.getImageLength());
    }

    public SubsamplingBase(ImageFileDirectory options, int imageWidth, int imageHeight) {
        if (options == null) {
            throw new NullArgumentException("options");
        }

        // 6: YCbCr, 8: CIE L*a*b*
        if ((options.getPhotometricInterpretation() != 6) && (options.getPhotometricInterpretation() != 8)) {
            throw new FormatException("Invalid photometric. The subsampling are supported only for YCbCr and CEI L*a*b color spaces.");
        }

        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        // The 0xffff mask reads each factor as an unsigned 16-bit value.
        subsampleHoriz = options.getYCbCrSubsampling()[0] & 0xffff;
        subsampleVert = options.getYCbCrSubsampling()[1] & 0xffff;

        if (subsampleHoriz == 0 || subsampleVert == 0) {
            throw new FormatException(StringUtils2.formatMessage("Invalid YCbCr subsampling factors {0} and {1}. The factors must be greater than zero.", subsampleHoriz, subsampleVert));
        }

        // check image sizes
        if (imageWidth < 0 || imageHeight < 0) {
            throw new FormatException(StringUtils2.formatMessage("Invalid image size {0}x{1}.", imageWidth, imageHeight));
        }
        // Together with the next check, this guarantees that every block lies fully inside the
        // image.
        if (imageWidth % subsampleHoriz != 0) {
            throw new FormatException(StringUtils2.formatMessage("Invalid image width={0}. The image width must be integer multiples of YCbCrSubsampleHoriz={1} factor.", imageWidth, subsampleHoriz));
        }

        if (imageHeight % subsampleVert != 0) {
            throw new FormatException(StringUtils2.formatMessage("Invalid image height={0}. The image height must be integer multiples of YCbCrSubsampleVert={1} factor.", imageHeight, subsampleVert));
        }

        this.extraChannels = getExtraChannelCount(options);

        // Ceiling division, which equals exact division under the checks above; width 10 and
        // factor 2 give 5 blocks.
        blocksPerRow = (imageWidth + subsampleHoriz - 1) / subsampleHoriz;
        blockRows = (imageHeight + subsampleVert - 1) / subsampleVert;
    }

    /**
     * Returns the reducing direction; outside the pass-through case, any extra channel selects
     * PlanarSubsampler over AveragingSubsampler.
     */
    public static Resampler createResampler(ImageFileDirectory options, int imageWidth, int imageHeight) {

        // subsampling applies only to YCbCr data that is not JPEG compressed (6, 7)
        if (options.getPhotometricInterpretation() != 6 || options.getCompression() == 7 || options.getCompression() == 6) {
            return new PassThroughResampler(options);
        }

        int extraChannels = getExtraChannelCount(options);

        if (extraChannels > 0) {
            return new PlanarSubsampler(options, imageWidth, imageHeight);
        }

        return new AveragingSubsampler(options, imageWidth, imageHeight);
    }

    /**
     * Returns the expanding direction under the same conditions, choosing PlanarUpsampler when
     * extra channels exist and InterleavedUpsampler otherwise.
     */
    public static SizedResampler createSizedResampler(ImageFileDirectory options, int imageWidth, int imageHeight) {

        // subsampling applies only to YCbCr data that is not JPEG compressed (6, 7)
        if (options.getPhotometricInterpretation() != 6 || options.getCompression() == 7 || options.getCompression() == 6) {
            return new PassThroughSizedResampler(options);
        }

        int extraChannels = getExtraChannelCount(options);

        if (extraChannels > 0) {
            return new PlanarUpsampler(options, imageWidth, imageHeight);
        }

        return new InterleavedUpsampler(options, imageWidth, imageHeight);
    }

    /**
     * Counts the ExtraSamples values; a null coerced tag or a null value array gives 0.
     */
    public static int getExtraChannelCount(ImageFileDirectory options) {
        int[] tmp;
        // 338: ExtraSamples
        UnsignedShortArrayValue extraSamplesTag = ValueConverter.coerce(options.getTag(338), UnsignedShortArrayValue.class);

        if (extraSamplesTag == null) {
            return 0;
        }

        tmp = extraSamplesTag.getValues();
        if (tmp != null) {
            return tmp.length;
        }

        return 0;
    }

    /**
     * Copies one byte per block into every pixel of the block, producing width*height bytes; a 2x2
     * grid of 2x2 blocks turns 4 input bytes into 16.
     */
    public byte[] expand(byte[] data) {
        long resultSize = (long) imageWidth * imageHeight;

        if (data == null) {
            throw new NullArgumentException("data");
        }

        if (resultSize > Integer.MAX_VALUE) {
            throw new FormatException(StringUtils2.formatMessage("Invalid image size {0}x{1}.", imageWidth, imageHeight));
        }

        // Input needs one byte per block, and only the first getBlockCount bytes are read.
        if (data.length < getBlockCount()) {
            throw new FormatException(StringUtils2.formatMessage("Invalid data buffer lenght {0}. Must be at least {1}", data.length, getBlockCount()));
        }

        byte[] result = new byte[(int) resultSize];
        int index = 0;

        for (int j = 0; j < blockRows; j++) {
            for (int i = 0; i < blocksPerRow; i++) {
                // index advances once per block, so input bytes map to blocks in row-major order.
                byte val = data[index];
                for (int ssY = 0; ssY < subsampleVert; ssY++) {
                    for (int ssX = 0; ssX < subsampleHoriz; ssX++) {
                        int px = (i * subsampleHoriz) + ssX;
                        int py = (j * subsampleVert) + ssY;

                        result[py * imageWidth + px] = val;
                    }
                }

                ++index;
            }
        }

        return result;
    }

    public int getBlockCount() {
        return this.blocksPerRow * this.blockRows;
    }

    /**
     * Reduces a one-byte-per-pixel plane to one averaged byte per block, the layout that expand
     * reads.
     */
    public byte[] subsample(byte[] data) {

        long requiredSize = (long) imageWidth * imageHeight;

        if (requiredSize > Integer.MAX_VALUE) {
            throw new FormatException(StringUtils2.formatMessage("Invalid image size {0}x{1}.", imageWidth, imageHeight));
        }

        int size = (int) requiredSize;

        if (data == null) {
            throw new NullArgumentException("data");
        }

        if (data.length < size) {
            throw new FormatException(StringUtils2.formatMessage("Invalid data buffer lenght {0}. Must be at least {1}", data.length, size));
        }

        // One output byte per block, the same count that expand requires.
        byte[] result = new byte[blocksPerRow * blockRows];

        short sum;
        short count;

        int index = 0;

        for (int j = 0; j < blockRows; j++) {
            for (int i = 0; i < blocksPerRow; i++) {
                sum = 0;
                count = 0;

                for (int ssY = 0; ssY < subsampleVert; ssY++) {
                    for (int ssX = 0; ssX < subsampleHoriz; ssX++) {
                        int px = (i * subsampleHoriz) + ssX;
                        int py = (j * subsampleVert) + ssY;
                        // Bytes are masked to unsigned before summing; 10, 20, 30 and 41 give a
                        // sum of 101 and an average of 25.
                        sum += data[py * imageWidth + px] & 0xff;
                        ++count;
                    }
                }

                if (count == 0)
                {
                    count = 1;
                }


                result[index++] = (byte) (sum / count);
            }
        }

        return result;
    }
}
