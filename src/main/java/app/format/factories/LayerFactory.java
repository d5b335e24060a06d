/*
 * Builds a single-frame GIF from StyleSettings. It chooses a palette, packs the screen-descriptor
 * flags, and checks the palette length against the descriptor. It then derives a size exponent for
 * the frame and joins one full-canvas frame block to the descriptor. Other option types return
 * null, and the stream is not used.
 */
package app.format.factories;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.gif.ColorType;
import app.chart.settings.StyleSettings;
import app.error.ImageException;
import app.imaging.FilterModes;
import app.imaging.ImageOptions;
import app.imaging.LayoutFactory;
import app.imaging.PathSegments;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;
import image.gif.block.Block;
import image.gif.block.GifImage;

public class LayerFactory implements LayoutFactory {
    @Override
    public RasterImage create(SeekableStream stream, ImageOptions imageOptions, int width, int height) {
        GifImage gif = null;
        StyleSettings gifOptions = ValueConverter.coerce(imageOptions, StyleSettings.class);

        if (gifOptions != null) {

            PathSegments palette = gifOptions.getPalette();
            boolean localColorTable;

            // With no palette in the options, the default palette is used and the local-table flag
            // is forced off. Otherwise the options' isLocked value decides that flag.
            if (palette == null) {
                localColorTable = false;
                palette = FilterModes.defaultPalette();
            } else {
                localColorTable = gifOptions.isLocked();
            }

            byte packed = ColorType.computeFlags(
                    palette.getLength(),
                    true,
                    localColorTable,
                    gifOptions.getAlignment());

            ColorType screenDescriptor = new ColorType(
                    (short)width,
                    (short)height,
                            packed ,
                    gifOptions.getWeight(),
                    gifOptions.getSpacing());

            // A non-empty palette whose length differs from the descriptor's entry count is
            // rejected. An empty palette skips this check.
            if (screenDescriptor.getEntryCount() != palette.getLength() && palette.getLength() > 0) {
                throw new ImageException("The palette specified should contain entries count equal to power of 2." +
                        " Minimal palette size is 2, maximal is " + 256 + ".");
            }

            //Calculate frame maximum colors in palette
            byte nextLinesPowerOfTwo = 1;
            // Finds the smallest n, at least 1, with 2^n not below the palette length. For 5
            // entries the mask runs 2, 4, giving 3; for 256 entries it runs 2 to 128, giving 8;
            // for 2 entries it stays 1.
            for (int mask = 2; mask < palette.getLength(); mask <<= 1) {
                ++nextLinesPowerOfTwo;
            }

            // The cap means palettes longer than 256 entries still give 8.
            if (nextLinesPowerOfTwo > 8) {
                nextLinesPowerOfTwo = 8;
            }

            // The frame starts at the origin and covers the whole canvas. Width and height are
            // narrowed to short, so values above 32767 wrap.
            a.a.a.x5.gif.GifImage gifImage = new a.a.a.x5.gif.GifImage(
                    0, 0,
                    (short)width, (short)height,
                    null,
                    false,
                    false,
                    nextLinesPowerOfTwo);

            gif = GifImage.create(screenDescriptor, new Block[] { gifImage }, palette, gifOptions.isEnabled(), gifImage);
        }

        return gif;
    }
}
