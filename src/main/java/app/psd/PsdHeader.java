/*
 * Reads, checks and writes the fixed 26-byte PSD or PSB header. It holds signature, version, six
 * reserved bytes, channels, height, width, bit depth and color mode, all big-endian. readHeader
 * picks PsdHeader or PsbHeader from the version, and that class's getVersion and getMaxDimension
 * then drive validation and writing. Setters do not validate, so a header they make invalid is
 * only rejected by write or validateSelf.
 */
package app.psd;

import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.error.ApplicationException;
import app.fax.tasks.BitFlags;
import app.geometry.util.BigEndianCodec;
import app.imaging.ColorModel2;
import app.imaging.SeekableStream;
import app.psd.document.ShortTypeAdapter;

public class PsdHeader {
    /**
     * Fixed signature constant, compared on read and written as the first four bytes.
     */
    private final int signature;
    private short channels;
    private int height;
    private int width;
    private short bitDepth;
    private short colorMode;

    public PsdHeader() {
        this.signature = 943870035;
    }

    public PsdHeader(final PsdHeader source) {
        this.signature = source.signature;
        this.channels = source.channels;
        this.height = source.height;
        this.width = source.width;
        this.bitDepth = source.bitDepth;
        this.colorMode = source.colorMode;
    }

    public static PsdHeader read(final SeekableStream stream) {
        return readHeader(stream, true);
    }

    /**
     * With throwException true, as read passes, a short read, bad signature or failed check
     * returns null. With false, as readStrict passes, a null stream and these failures throw. A
     * bad version and the indexed or duotone depth rule throw in both modes.
     */
    public static PsdHeader readHeader(final SeekableStream stream, final boolean throwException) {
        PsdHeader psdHeader = null;
        if (stream == null) {
            if (!throwException) {
                throw new NullArgumentException("stream");
            }
        } else {
            final byte[] data = new byte[26];
            // Offsets match write's layout: version at 4, reserved bytes 6 to 11 skipped, channels
            // at 12, height at 14, width at 18, depth at 22, color mode at 24.
            if (stream.read(data) == 26) {
                final int signature = BigEndianCodec.readInt(data, 0);
                if (signature == 943870035) {
                    final short version = BigEndianCodec.readShort(data, 4);
                    if (version != 1 && version != 2) {
                        throw new ApplicationException("The image version appears to be invalid. The supported values are: 1 for Psd format or 2 for Psb format.");
                    }
                    // The class is chosen before validation, so the dimension limit below is 30000
                    // for version 1 and 300000 for version 2.
                    final PsdHeader newPsdHeader = (version == 2) ? new PsbHeader() : new PsdHeader();
                    newPsdHeader.channels = BigEndianCodec.readShort(data, 12);
                    newPsdHeader.height = BigEndianCodec.readInt(data, 14);
                    newPsdHeader.width = BigEndianCodec.readInt(data, 18);
                    newPsdHeader.bitDepth = BigEndianCodec.readShort(data, 22);
                    newPsdHeader.colorMode = BigEndianCodec.readShort(data, 24);
                    if (validate(newPsdHeader, throwException)) {
                        psdHeader = newPsdHeader;
                    }
                } else if (!throwException) {
                    throw new ApplicationException("The psd signature appears to be invalid. the expected value is 8BPS.");
                }
            } else {
                if (!throwException) {
                    throw new ApplicationException("Cannot deserialize psd header. Not enough bytes to read from.");
                }
            }
        }
        return psdHeader;
    }

    /**
     * Checks stop at the first failure: channels 1 to 56, height and width 1 to getMaxDimension,
     * depth 1, 8, 16 or 32, a color mode ShortTypeAdapter accepts, depth 1 only with mode 0, and
     * modes 2 and 8 only at depth 8. Depth 16 with mode 2 passes the earlier checks and then
     * always throws.
     */
    private static boolean validate(final PsdHeader psdHeader, final boolean throwException) {
        boolean valid = false;
        if (psdHeader.channels <= 0 || psdHeader.channels > 56) {
            if (!throwException) {
                throw new ApplicationException("The supported psd channels range is 1 to 56.");
            }
        } else if (psdHeader.height <= 0 || psdHeader.height > psdHeader.getMaxDimension()) {
            if (!throwException) {
                throw new ApplicationException(StringUtils2.formatMessage("The supported height range is 1 to {0}.", psdHeader.getMaxDimension()));
            }
        } else if (psdHeader.width <= 0 || psdHeader.width > psdHeader.getMaxDimension()) {
            if (!throwException) {
                throw new ApplicationException(StringUtils2.formatMessage("The supported width range is 1 to {0}.", psdHeader.getMaxDimension()));
            }
        } else if (psdHeader.bitDepth != 1 && psdHeader.bitDepth != 8 && psdHeader.bitDepth != 16 && psdHeader.bitDepth != 32) {
            if (!throwException) {
                throw new ApplicationException("The supported bit depth count are: 1, 8, 16, 32.");
            }
        } else if (!BitFlags.isValid(ValueConverter.typeOf(ShortTypeAdapter.class), psdHeader.colorMode)) {
            if (!throwException) {
                throw new ApplicationException("The supported color mode values are: Bitmap = 0; Grayscale = 1; Indexed = 2; RGB = 3; CMYK = 4; Multichannel = 7; Duotone = 8; Lab = 9.");
            }
        } else if (psdHeader.bitDepth == 1 && psdHeader.colorMode != 0) {
            if (!throwException) {
                throw new ApplicationException("The 1 bit per channel is supported for Bitmap color mode only.");
            }
        } else if ((psdHeader.colorMode == 2 || psdHeader.colorMode == 8) && psdHeader.bitDepth != 8) {
            throw new ApplicationException("The indexed or duotone images support only 8 bits per channel.");
        } else {
            valid = true;
        }
        return valid;
    }

    public static PsdHeader readStrict(final SeekableStream stream) {
        return readHeader(stream, false);
    }

    public short getVersion() {
        return 1;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setChannels(short channels) {
        this.channels = channels;
    }

    public ColorModel2 createColorSpace() {
        // Every channel gets the same depth, so 3 channels at 8 bits give {8, 8, 8}. Color modes
        // other than 0 to 4 fall back to rgb32Bpp and ignore this array.
        final int[] bitsPerChannels = new int[this.channels];
        for (int i = 0; i < this.channels; ++i) {
            bitsPerChannels[i] = this.bitDepth;
        }
        switch (this.colorMode) {
            case 0: {
                return ColorModel2.of(bitsPerChannels, 2, "Bitmap");
            }
            case 1: {
                return ColorModel2.of(bitsPerChannels, 0, "Grayscale");
            }
            case 2: {
                return ColorModel2.of(bitsPerChannels, 5, "Indexed");
            }
            case 3: {
                return ColorModel2.of(bitsPerChannels, 2, "Rgb");
            }
            case 4: {
                return ColorModel2.of(bitsPerChannels, 4, "CMYK");
            }
            default: {
                return ColorModel2.rgb32Bpp();
            }
        }
    }

    public void validateSelf() {
        // Passes false, so any failed check throws.
        validate(this, false);
    }

    public int getMaxDimension() {
        return 30000;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setBitDepth(short bitDepth) {
        this.bitDepth = bitDepth;
    }

    public PsdHeader copy() {
        // Field-by-field copy. PsbHeader overrides this so the version survives copying.
        return new PsdHeader(this);
    }

    public void write(SeekableStream stream) {
        if (stream == null) {
            throw new NullArgumentException("stream");
        }
        // Validation comes first, so an invalid header throws before any byte is written. The six
        // reserved bytes go out as zeros.
        this.validateSelf();
        stream.writeBytes(BigEndianCodec.intToBytes(this.signature));
        stream.writeBytes(BigEndianCodec.shortToBytes(this.getVersion()));
        stream.writeBytes(new byte[6]);
        stream.writeBytes(BigEndianCodec.shortToBytes(this.channels));
        stream.writeBytes(BigEndianCodec.intToBytes(this.height));
        stream.writeBytes(BigEndianCodec.intToBytes(this.width));
        stream.writeBytes(BigEndianCodec.shortToBytes(this.bitDepth));
        stream.writeBytes(BigEndianCodec.shortToBytes(this.colorMode));
    }

    public void setColorMode(short colorMode) {
        this.colorMode = colorMode;
    }

    public short getChannels() {
        return this.channels;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public short getBitDepth() {
        return this.bitDepth;
    }

    public short getColorMode() {
        return this.colorMode;
    }
}
