/*
 * Encodes a raster image through Encoder.encodeRaster. Format, quality and version come from the
 * options, which are cast to JpegOptions, and the region passed on is a copy of the chosen
 * rectangle.
 */
package a.a.a.x5.b.a.export;

import app.convert.NullArgumentException;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.decode.Encoder;
import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import app.io.files.Stream;
import xmp.error.XmpRuntimeException;

public class RasterImageExporter extends AbstractExporter {
    @Override
    public void exportImage(RasterImage image, Stream stream, ImageOptions optionsBase, IntRect boundsRectangle) {
        if (image == null)
            throw new NullArgumentException("image");
        if (stream == null)
            throw new NullArgumentException("stream");
        if (optionsBase == null)
            throw new NullArgumentException("optionsBase");

        RasterImageBase rasterImage = ValueConverter.coerce(image, RasterImageBase.class);
        if (rasterImage == null)
            throw new XmpRuntimeException("Cannot export non raster images.");

        // An empty rectangle selects the whole image; the encoder receives a copy of whichever
        // rectangle is chosen.
        IntRect rect = (boundsRectangle.isEmpty()) ? image.getBounds() : boundsRectangle;

        // A direct cast, so options of another type fail here with ClassCastException rather than
        // ArgumentException.
        app.chart.settings.JpegOptions options = (app.chart.settings.JpegOptions) optionsBase;
        Encoder.encodeRaster(rasterImage, stream, options.getFormat(), options.getQuality(), options.getVersion(), options, rect.copy());
    }
}
