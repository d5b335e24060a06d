/*
 * Creates a PngImage of the requested width and height from PngOptions and ignores the stream.
 * With options of any other type it returns null instead of throwing, so a null result means the
 * options did not match.
 */
package app.format.factories;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.PngOptions;
import app.imaging.ImageOptions;
import app.imaging.LayoutFactory;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;
import a.a.a.x5.image.PngImage;

final class ColorSpaceReader implements LayoutFactory {
    @Override public final RasterImage create(SeekableStream stream, ImageOptions imageOptions, int width, int height) {
        PngOptions pngOptions = ValueConverter.coerce(imageOptions, PngOptions.class);

        return pngOptions != null ? new PngImage(pngOptions, width, height) : null;
    }
}
