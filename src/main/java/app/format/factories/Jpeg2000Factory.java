/*
 * Builds a raster image from NameSettings at the requested size and ignores the stream.
 */
package app.format.factories;

import app.convert.ArgumentOutOfRangeException;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.NameSettings;
import app.imaging.ImageOptions;
import app.imaging.LayoutFactory;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;

public class Jpeg2000Factory implements LayoutFactory {
    @Override
    public RasterImage create(SeekableStream stream, ImageOptions imageOptions, int width, int height) {
        NameSettings jpgOptions = ValueConverter.coerce(imageOptions, NameSettings.class);

        // Unlike the factories that return null, this one throws when the options type does not
        // match; the message names Jpeg2000Options.
        if (jpgOptions == null) {
            throw new ArgumentOutOfRangeException("imageOptions", "Expected Jpeg2000Options.");
        }

        // The fully qualified name selects the raster2 class, not the imported
        // app.imaging.RasterImage.
        return new app.image.raster2.RasterImage(width, height, jpgOptions);
    }
}
