/*
 * Writes a raster image through PngWriter. After null and raster type checks, it uses the given
 * bounds, or the whole image when they are empty, and coerces the options to PngOptions. It also
 * passes a flag that GifExportHelper takes from an interlaced active GIF frame.
 */
package a.a.a.x5.b.a.export;

import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.NullArgumentException;
import app.png.encode.PngWriter;
import app.io.files.Stream;
import app.chart.settings.PngOptions;
import xmp.error.XmpRuntimeException;

final class RasterToPngExporter extends AbstractExporter {


    @Override
    public final void exportImage(RasterImage image, Stream stream, ImageOptions optionsBase, IntRect boundsRectangle) {
        // Do export raster image.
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
            throw new XmpRuntimeException("Cannot export non-raster images.");
        }

        IntRect bounds = boundsRectangle.isEmpty()
                ? image.getBounds()
                : boundsRectangle;

        PngOptions options = ValueConverter.coerce(optionsBase, PngOptions.class);

        // The flag is false for every image except those GifExportHelper matches by memory usage,
        // where it follows the active frame's interlace state.
        GifExportHelper.Flag gifFlags = GifExportHelper.fromImage(rasterImage);
        PngWriter.write(stream, rasterImage, options, bounds, gifFlags.isEnabled(), null);
    }
}
