/*
 * Chooses a converter for a source and destination colour model. The tests run in a fixed order:
 * identical models first, then an indexed source, then the source colour type with exact bit
 * depths. select returns a fresh, uninitialized instance or null. convert turns null into
 * NotSupportedException and otherwise initializes the converter before returning it, and create
 * only delegates to convert.
 */
package image.pixel.convert;

import app.convert.NotSupportedException;
import a.a.a.x5.b.a.array.StringUtils2;
import app.imaging.ColorModel2;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import codec.marker.Tag;

/**
 * Picks the converter between two colour models and initializes it. Colour types: 0 grey, 1 RGB
 * stored blue first (Rgb24Bpp, Rgb32Bpp and the indexed models), 2 RGB stored red first (RGB24Bpp,
 * RGBA32Bpp), 3 YCbCr, 4 CMYK, 5 YCCK. Pairs without a converter are refused.
 */
public final class PixelFormatConverter {

    private PixelFormatConverter() {
    }

    /**
     * Indexed means a single channel of colour type 1.
     */
    private static boolean isIndexed(ColorModel2 model) {
        return model.getChannelCount() == 1 && model.getColorType() == 1;
    }

    /**
     * Requires the exact bit depth and excludes indexed models, so an 8-bit palette model never
     * counts as RGB.
     */
    private static boolean isRgb(ColorModel2 model, int bits) {
        return (model.getColorType() == 1 || model.getColorType() == 2) && !isIndexed(model) && model.getBitsPerPixel() == bits;
    }

    /** The converter for the pair, not yet initialized; null when there is none. */
    static PixelConverter select(ColorModel2 src, ColorModel2 dst) {
        int srcType = src.getColorType();
        int dstType = dst.getColorType();
        // Tested first, so models that sameModel treats as identical always get a pass-through and
        // never reach the pair-specific cases below.
        if (ColorModel2.sameModel(src, dst)) {
            return new PassThroughConverter();
        }
        if (isIndexed(src)) {
            // Indexed to indexed ignores the bit depths on both sides.
            if (isIndexed(dst)) {
                return new IndexedPaletteConverter();
            }
            // An indexed source converts to 24 bits only when the destination is red first (type
            // 2), and to 32 bits only when it is blue first (type 1).
            if (isRgb(dst, 24) && dstType == 2) {
                return new PaletteTableBuilder();
            }
            if (isRgb(dst, 32) && dstType == 1) {
                return new ExpandedPaletteTable();
            }
            return null;
        }
        switch (srcType) {
            case 0:
                // Only 8-bit grey has converters. It goes to 24- or 32-bit RGB of either channel
                // order, or to 16-bit grey.
                if (src.getBitsPerPixel() != 8) {
                    return null;
                }
                if (isRgb(dst, 24)) {
                    return new ReplicateGray3();
                }
                if (isRgb(dst, 32)) {
                    return new GrayToRgbaConverter();
                }
                if (dstType == 0 && dst.getBitsPerPixel() == 16) {
                    return new GrayToGrayAlpha();
                }
                return null;
            case 1:
            case 2:
                if (src.getBitsPerPixel() == 24) {
                    boolean redFirst = srcType == 2;
                    // Reached only when sameModel failed, so any two distinct 24-bit RGB models
                    // get the channel swap.
                    if (isRgb(dst, 24)) {
                        return new SwapRgbChannels();
                    }
                    if (isRgb(dst, 32)) {
                        // The channel order decides the choice. For example, a red-first source
                        // (type 2) to a blue-first destination (type 1) gives redFirst true and
                        // dstType == 2 false, which selects RgbToBgraOpaque.
                        return redFirst == (dstType == 2) ? new RgbToRgbaOpaque() : (redFirst ? new RgbToBgraOpaque() : new BgrToRgbaOpaque());
                    }
                    // YCbCr and 8-bit grey are reachable only from red-first 24-bit RGB. CMYK is
                    // reachable from either order.
                    if (redFirst && dstType == 3 && dst.getBitsPerPixel() == 24) {
                        return new RgbToYcc();
                    }
                    if (redFirst && dstType == 0 && dst.getBitsPerPixel() == 8) {
                        return new RgbToGrayscale();
                    }
                    if (dstType == 4 && dst.getBitsPerPixel() == 32) {
                        return new RgbToCmykConverter();
                    }
                    return null;
                }
                if (src.getBitsPerPixel() == 32) {
                    // 32 to 24 bits needs the same channel order. 32 to 32 accepts either order.
                    if (isRgb(dst, 24) && srcType == dstType) {
                        return new RgbCopier();
                    }
                    if (isRgb(dst, 32)) {
                        return new ReorderChannels4();
                    }
                }
                return null;
            case 3:
                // YCbCr must be 24 bits. It goes to RGB of either order at 24 or 32 bits, or to
                // 32-bit CMYK.
                if (src.getBitsPerPixel() != 24) {
                    return null;
                }
                if (dstType == 2 && dst.getBitsPerPixel() == 24) {
                    return new YcbcrToRgb();
                }
                if (dstType == 1 && dst.getBitsPerPixel() == 24) {
                    return new YuvToRgb();
                }
                if (dstType == 2 && dst.getBitsPerPixel() == 32) {
                    return new ColorTableLookup();
                }
                if (dstType == 1 && dst.getBitsPerPixel() == 32) {
                    return new CmykLutEncoder();
                }
                if (dstType == 4 && dst.getBitsPerPixel() == 32) {
                    return new YcbcrToCmyk();
                }
                return null;
            case 4:
                // The CMYK source's bit depth is not tested; only the destination's is.
                if (isRgb(dst, 24)) {
                    return new CmykToRgb();
                }
                if (isRgb(dst, 32)) {
                    return new CmykToRgbConverter();
                }
                return null;
            case 5:
                // YCCK converts only to 24-bit RGB.
                if (isRgb(dst, 24)) {
                    return new InvertedCmykToRgbConverter();
                }
                return null;
            default:
                return null;
        }
    }

    /**
     * Returns the converter from the source to the destination model, initialized with the given
     * arguments (see PixelConverter.initialize).
     */
    public static PixelConverter convert(int srcWidth, int srcHeight, int srcLineSize, PathSegments srcPalette, ColorModel2 srcModel, IntRect workRegion, PathSegments dstPalette, ColorModel2 dstModel, int dstLineSize, int paletteOffset, Tag srcIndexConverter, Tag dstIndexConverter, int indexToReplace, Object userData) {
        PixelConverter converter = select(srcModel, dstModel);
        if (converter == null) {
            // The message names both models through their toString.
            throw new NotSupportedException(StringUtils2.concatStrings("The conversion from ", srcModel.toString(), " to ", dstModel.toString(), " is not supported."));
        }
        // The converter is initialized here, so a caller always receives one that is ready to use.
        converter.initialize(srcWidth, srcHeight, srcLineSize, srcPalette, srcModel, workRegion, dstPalette, dstModel, dstLineSize, paletteOffset, srcIndexConverter, dstIndexConverter, indexToReplace, userData);
        return converter;
    }

    public static PixelConverter create(int srcWidth, int srcHeight, int srcLineSize, PathSegments srcPalette, ColorModel2 srcModel, IntRect workRegion, PathSegments dstPalette, ColorModel2 dstModel, int dstLineSize, int paletteOffset, Tag srcIndexConverter, Tag dstIndexConverter, int indexToReplace, Object userData) {
        return convert(srcWidth, srcHeight, srcLineSize, srcPalette, srcModel, workRegion, dstPalette, dstModel, dstLineSize, paletteOffset, srcIndexConverter, dstIndexConverter, indexToReplace, userData);
    }
}
