/*
 * Creates a TIFF image from ImageFileDirectory options: a TiffImageReader is built from the
 * options and the size, and a TiffImage wraps that reader. Other option types return null, and the
 * stream is unused.
 */
package app.format.factories;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.ImageFileDirectory;
import app.imaging.ImageOptions;
import app.imaging.LayoutFactory;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;
import app.tiff.field.TiffImage;
import app.tiff.field.TiffImageReader;

final class ImageWrapperFactory implements LayoutFactory {
    @Override public final RasterImage create(SeekableStream stream, ImageOptions imageOptions, int width, int height) {
        ImageFileDirectory tiffOptions = ValueConverter.coerce(imageOptions, ImageFileDirectory.class);

        return tiffOptions != null ? new TiffImage(new TiffImageReader(tiffOptions, width, height)) : null;
    }
}
