/*
 * PNG saving options: level holds the PNG colour type (0 grayscale, 2 RGB, 3 palette, 4 grayscale
 * with alpha, 6 RGBA) with a default of 2. Alongside it sit a bit depth of 8, two int settings, an
 * interlace flag and an XMP document under the inherited transformer field. setLevel stores any
 * int without checking. Type and depth are checked only when validateBitDepth is called, so
 * callers run it after changing the level. newInstance copies every field, with the profile going
 * through the base accessors.
 */
package app.chart.settings;

import app.imaging.ImageOptions;
import app.convert.ArgumentOutOfRangeException;
import app.rdf.RdfDocument;
import xmp.error.XmpBaseException;

public class PngOptions extends ImageOptions {
    private int level = 2;
    private int height = 0;
    private int width = 6;
    private byte bitDepth = 8;
    private boolean interlaced;

    public PngOptions() {
    }

    private PngOptions(PngOptions source) {
        super(source);
        this.width = source.width;
        this.level = source.level;
        this.height = source.height;
        this.interlaced = source.interlaced;
        setProfile(source.getProfile());
        this.bitDepth = source.bitDepth;
        this.transformer = source.transformer;
    }

    @Override
    protected final Object newInstance() {
        return new PngOptions(this);
    }

    /**
     * Throws XmpBaseException when the depth does not suit the colour type, and
     * ArgumentOutOfRangeException for any unlisted level such as 1 or 5. No setter changes
     * bitDepth here, so with its value of 8 every listed level passes. Example: level 3 with depth
     * 4 passes, while level 2 with depth 16 would throw.
     */
    public final void validateBitDepth() {
        switch (this.level) {
            case 0:
                byte b = this.bitDepth;
                // The & 0xff reads the byte as unsigned, so (byte) -8 compares as 248 rather than
                // -8.
                if ((b & 0xff) != 1 && (b & 0xff) != 2 && (b & 0xff) != 4 && (b & 0xff) != 8) {
                    throw new XmpBaseException("Bit depth of 1, 2, 4 or 8 bits are supported for grayscale images.");
                }
                return;
            case 2:
                if ((this.bitDepth & 0xff) != 8) {
                    throw new XmpBaseException("Bit depth of 8 bits are supported for RGB images.");
                }
                return;
            case 3:
                byte b2 = this.bitDepth;
                if ((b2 & 0xff) != 1 && (b2 & 0xff) != 2 && (b2 & 0xff) != 4 && (b2 & 0xff) != 8) {
                    throw new XmpBaseException("Bit depth of 1, 2, 4 or 8 bits are supported for palette images.");
                }
                return;
            case 4:
                if ((this.bitDepth & 0xff) != 8) {
                    throw new XmpBaseException("Bit depth of 8 bits are supported for grayscale images with alpha channel.");
                }
                return;
            case 6:
                if ((this.bitDepth & 0xff) != 8) {
                    throw new XmpBaseException("Bit depth of 8 bits are supported for RGBA images.");
                }
                return;
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    public final int getLevel() {
        return this.level;
    }

    public RdfDocument getTransformer() {
        return this.transformer;
    }

    public final void setInterlaced(boolean value) {
        this.interlaced = value;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final boolean isInterlaced() {
        return this.interlaced;
    }

    public final byte getBitDepth() {
        return this.bitDepth;
    }

    public final void setLevel(int value) {
        this.level = value;
    }

    public void setTransformer(RdfDocument value) {
        this.transformer = value;
    }

    /** The image's XMP metadata: setTransformer under the name the PNG writer uses. */
    public void setMetadata(RdfDocument value) {
        setTransformer(value);
    }
}
