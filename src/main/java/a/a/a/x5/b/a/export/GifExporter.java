/*
 * Writes a raster image as a GIF byte stream: a descriptor sized from the bounds, an optional
 * palette, then either the blocks of a GIF source or one frame built from the whole image, and an
 * optional trailer byte. The palette is built from pixels when isVisible is set and the image has
 * no color space; otherwise it is the options profile, then the image's color space padded to a
 * power of two, then none for a GIF source or a default palette. Every write goes through one
 * SeekableStream wrapper, which is truncated at its final position and closed even when writing
 * fails.
 */
package a.a.a.x5.b.a.export;

import app.error.ImageException;
import image.gif.block.Block;
import image.gif.block.GifImage;
import a.a.a.x5.gif.XmpAppExtension;
import app.imaging.FilterModes;
import app.imaging.ImageOptions;
import app.imaging.IndexedPalette;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.lib.media.engine.internal.impl.gifio.PayloadCodec;
import app.gif.ColorType;
import app.text.buffer.Encoding;
import app.io.files.Stream;
import app.chart.settings.StyleSettings;

public class GifExporter extends AbstractExporter {

    @Override
    public void exportImage(RasterImage image, Stream stream, ImageOptions optionsBase, IntRect boundsRectangle) {
        boundsRectangle = boundsRectangle.copy();

        // Do export raster image to gif image.
        if (image == null)
        {
            throw new NullArgumentException("image");
        }

        if (stream == null)
        {
            throw new NullArgumentException("stream");
        }

        if (optionsBase == null)
        {
            throw new NullArgumentException("optionsBase");
        }

        RasterImageBase rasterImage = ValueConverter.coerce(image, RasterImageBase.class);
        if (rasterImage == null)
        {
            throw new ArgumentException("Cannot export non raster images." , "image");
        }

        StyleSettings options = ValueConverter.coerce(optionsBase, StyleSettings.class);
        if (options == null)
        {
            throw new ArgumentException("Expected GifSaveOptions." , "optionsBase");
        }

        byte pixelBitsCount = 8;
        boolean hasGlobalPalette = false;
        PathSegments palette = null;

        // An empty bounds rectangle means the whole image; any other rectangle supplies the width
        // and height written below.
        IntRect bounds = boundsRectangle.isEmpty()
                ? image.getBounds()
                : boundsRectangle;

        SeekableStream wrapper = new SeekableStream(stream);
        try
        {
            palette = options.getProfile();
            // The built 256-entry palette replaces any profile palette, but only for images that
            // have no color space of their own.
            boolean needBuildPalette = options.isVisible() && (image.getColorSpace() == null);
            if ((needBuildPalette)) palette = FilterModes.buildPalette(rasterImage, 256);

            if (palette != null)
            {
                int pow2Bits = 0;
                int count = palette.getLength();
                // The loop halves the count until it is 2 or less, so pow2Bits ends at
                // log2(length) - 1 for exact powers of two; 256 halves down to 2 in 7 steps.
                while (count > 2)
                {
                    count = count >> 1;
                    pow2Bits++;
                }

                // Number of items in palette should be 2, 4, 8 ... 256
                if (palette.getLength() == 1 || pow2Bits > 7 || (2 << pow2Bits) != palette.getLength())
                    throw new ImageException(
                        "The color palette should contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256.");

                // Only powers of two from 2 to 256 reach this line. A length of 6 gives pow2Bits
                // 2, and 2 << 2 = 8 differs from 6, so it throws; 512 gives pow2Bits 8 and throws
                // too. A 2-entry palette gives 1 bit here, which the next lines raise to 2.
                pixelBitsCount = (byte)(pow2Bits + 1); // the palette holds 2^pixelBitsCount entries
                hasGlobalPalette = options.isLocked();
                if ((int)pixelBitsCount < 2) pixelBitsCount = 2;
            }
            else if (image.getColorSpace() != null)
            {
                // The value count and the bit count grow together from 2 and 1, so a 5-color space
                // ends at 8 values and 3 bits.
                int pixelValuesCount = 2;
                pixelBitsCount = 1;
                // smallest power of two not less than the palette size
                while (pixelValuesCount < image.getColorSpace().getLength())
                {
                    pixelValuesCount = (pixelValuesCount << 1);
                    pixelBitsCount++;
                }
                // A 300-entry space reaches 512 values and 9 bits and is capped here to 256 and 8.
                if ((int)pixelBitsCount > 8)
                {
                    pixelBitsCount = 8;
                    pixelValuesCount = 256;
                }

                // Change palette if it's not equal to the number of pixel values
                if (pixelValuesCount != image.getColorSpace().getLength())
                {
                    // When padding, the new map is zero past the source entries; when capping, it
                    // keeps only the first 256. A 5-entry space gives 5 colors followed by 3 zero
                    // entries.
                    int[] srcColorMap = image.getColorSpace().getBreaks();
                    int[] colorMap = new int[pixelValuesCount];
                    System.arraycopy(srcColorMap, 0, colorMap, 0, Math.min(pixelValuesCount, srcColorMap.length));

                    palette = new IndexedPalette(colorMap);
                }
                else
                {
                    palette = image.getColorSpace();
                }

                if ((int)pixelBitsCount < 2) pixelBitsCount = 2;

                // Only a GIF source passes on its own global-palette flag; other images keep
                // false.
                if (ValueConverter.isInstanceOfType(image, GifImage.class))
                    hasGlobalPalette = ValueConverter.coerce(image, GifImage.class).hasGlobalPalette();
            }
            else if (ValueConverter.isInstanceOfType(image, GifImage.class))
            {
                // A GIF source with neither a palette nor a color space writes no header palette.
                // A pixelBitsCount of 0 makes each frame fall back to its own getPixelBits.
                pixelBitsCount = 0;
                palette = null;
                hasGlobalPalette = false;
            }
            else
            {
                palette = FilterModes.defaultPalette();
                hasGlobalPalette = false;
            }

            // With a palette, the packed field carries its length, a has-palette bit and the
            // global-palette flag; without one, these are 0, false and false.
            byte packedFields = palette == null
                ? ColorType.computeFlags(0, false, false, options.getAlignment())
                : ColorType.computeFlags(palette.getLength(), true, hasGlobalPalette, options.getAlignment());

            // For a layered image with a palette, the byte after the packed field is the palette
            // position of the image's default color as ARGB; otherwise it is options.getWeight().
            ColorType desc = image.isLayered() && palette != null
                ? new ColorType((short)bounds.width(), (short)bounds.height(), packedFields,
                (byte)palette.getStart(image.getDefaultOptions().toArgb()), options.getSpacing())
                : new ColorType((short)bounds.width(), (short)bounds.height(), packedFields, options.getWeight(),
                options.getSpacing());

            // The descriptor goes first and the palette, when present, follows directly, ahead of
            // any block or frame data.
            desc.write(wrapper);

            if (palette != null) PayloadCodec.writePalette(wrapper, palette);

            if (ValueConverter.isInstanceOfType(rasterImage, GifImage.class))
            {
                GifImage gifImage = ValueConverter.coerce(rasterImage, GifImage.class);
                // Blocks are written in the order copyBlocks returns them: frames are re-encoded,
                // XMP blocks may get a new trailer, and all other blocks are written unchanged.
                for (Block block : gifImage.copyBlocks())
                {
                    if (ValueConverter.isInstanceOfType(block, a.a.a.x5.gif.GifImage.class))
                    {
                        a.a.a.x5.gif.GifImage gif = ValueConverter.coerce(block, a.a.a.x5.gif.GifImage.class);

                        // The rectangle runs from the frame's offset to the right and bottom edges
                        // of the export bounds. A frame at left 100 in 80-pixel-wide bounds gets
                        // width -20 and is skipped.
                        IntRect descBounds = new IntRect(gif.getLeft(), gif.getTop(), bounds.width() - gif.getLeft(),
                            bounds.height() - gif.getTop());

                        if (descBounds.width() <= 0 || descBounds.height() <= 0) continue;

                        byte flags;
                        PathSegments colorTable;
                        int bpp;

                        // A profile palette in the options, or a frame without its own color
                        // space, means no local table. The frame then uses the header palette and
                        // pixelBitsCount, or its own bit depth when pixelBitsCount is 0.
                        if (options.getProfile() != null || gif.getColorSpace() == null)
                        {
                            flags = a.a.a.x5.gif.GifImage.computeFlags(null, false, false);

                            if ((int)pixelBitsCount != 0)
                                bpp = pixelBitsCount;
                            else
                                bpp = gif.getPixelBits();

                            colorTable = null;
                        }
                        else
                        {
                            // Otherwise the frame keeps its own color table, sort flag and bit
                            // depth, and the table is written right after its descriptor.
                            colorTable = gif.getColorSpace();
                            flags = a.a.a.x5.gif.GifImage.computeFlags(colorTable, gif.isSorted(), false);
                            bpp = gif.getPixelBits();
                        }

                        a.a.a.x5.gif.GifImage.writeDescriptor(wrapper, descBounds.copy(), flags);
                        if (colorTable != null)
                        {
                            PayloadCodec.writePalette(wrapper, colorTable);
                            a.a.a.x5.gif.GifImage.writeImage(gif, wrapper, colorTable, (byte)bpp, false,
                                bounds.copy(), 0);
                        }
                        else
                        {
                            a.a.a.x5.gif.GifImage.writeImage(gif, wrapper, palette, (byte)bpp, false,
                                bounds.copy(), 0);
                        }
                    }
                    else if (ValueConverter.isInstanceOfType(block, XmpAppExtension.class))
                    {
                        XmpAppExtension xmpBlock = ValueConverter.coerce(block, XmpAppExtension.class);

                        // The style replaces the block's trailer, as UTF-8 text, only when the
                        // identifier is "XMP Data", the auth code is exactly the three ASCII bytes
                        // of "XMP" and the options carry a style.
                        byte[] authCode = Encoding.getAscii().getBytes("XMP");
                        byte[] codeBytes = xmpBlock.getAuthCode();


                        if ("XMP Data".equals(xmpBlock.getIdentifier()) &&
                            ((codeBytes).length == 3) &&
                            (((int)(codeBytes)[0]) == (((int)authCode[0]))) &&
                            (((int)(codeBytes)[1]) == (((int)authCode[1]))) &&
                            (((int)(codeBytes)[2]) == (((int)authCode[2]))) &&
                            options.getStyle() != null)
                        {
                            String style = options.getStyle().build();
                            xmpBlock.setMagicTrailer(Encoding.getUtf8().getBytes(style));
                        }

                        // The XMP block is written whether or not its trailer was replaced.
                        xmpBlock.writeTo(wrapper.getStream());
                    }
                    else
                    {
                        block.writeTo(wrapper.getStream());
                    }
                }
            }
            else
            {
                // A non-GIF source becomes a single frame at the origin covering the export size,
                // with no local table, so it depends on the header palette and pixelBitsCount.
                byte flags = a.a.a.x5.gif.GifImage.computeFlags(null, false, false);
                a.a.a.x5.gif.GifImage.writeDescriptor(wrapper, new IntRect(0, 0, bounds.width(), bounds.height()), flags);
                a.a.a.x5.gif.GifImage.writeImage(rasterImage, wrapper, palette, pixelBitsCount, false, bounds, 0);
            }

            // When isEnabled is false, no trailer byte is written.
            if (options.isEnabled())
            {
                // GIF trailer
                wrapper.writeByte((byte)0x3B);
            }
            // Truncating at the current position drops any bytes that earlier content left past
            // the end.
            wrapper.setLength(wrapper.getPosition());
        }
        finally
        {
            // The wrapper is closed on every path, including when the palette size check throws
            // ImageException.
            wrapper.close();
        }

    }
}
