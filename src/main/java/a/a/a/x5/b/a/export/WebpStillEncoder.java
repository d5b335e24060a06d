/*
 * Exports a raster image after checking each argument. It coerces the image to RasterImageBase and
 * the options to DirectoryParams, then passes both, with the area to write, to
 * AnimatedImage.writeImage. A null image, stream or options throws NullArgumentException, and a
 * failed coercion throws before anything is written.
 */
package a.a.a.x5.b.a.export;

import app.image.frame.AnimatedImage;
import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.io.files.Stream;
import app.chart.settings.DirectoryParams;
import xmp.error.XmpRuntimeException;

public class WebpStillEncoder extends AbstractExporter
{
    //region Public methods

    @Override
    public void exportImage(RasterImage image, Stream stream, ImageOptions optionsBase, IntRect rect)
    {
        if (image == null)
            throw new NullArgumentException("image");

        if (stream == null)
            throw new NullArgumentException("stream");

        if (optionsBase == null)
            throw new NullArgumentException("optionsBase");

        RasterImageBase raster = ValueConverter.coerce(image, RasterImageBase.class);
        if (raster == null)
            throw new XmpRuntimeException("Cannot export non raster images.");

        // Options of any other type end here as an ArgumentException that names optionsBase.
        DirectoryParams options = ValueConverter.coerce(optionsBase, DirectoryParams.class);
        if (options == null)
            throw new ArgumentException("Expected WebPOptions.", "optionsBase");

        // an empty rectangle means the whole image
        AnimatedImage.writeImage(raster, stream, rect.getIsEmpty() ? image.getBounds() : rect, options);
    }

    //endregion
}
