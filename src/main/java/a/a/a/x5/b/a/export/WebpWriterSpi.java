/*
 * Accepts an image for export when its options are an ImageFileDirectory and the image is either a
 * RasterImageBase or reports a memory usage of exactly 16384. The writer it hands out is always a
 * new TiffExporter.
 */
package a.a.a.x5.b.a.export;

import app.imaging.ImageEncoder;
import app.imaging.ImageOptions;
import app.imaging.ImageWriter2;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.ImageFileDirectory;

public class WebpWriterSpi implements ImageEncoder
{
    //region Public methods

    @Override
    public ImageWriter2 getWriter()
    {
        return new TiffExporter();
    }

    @Override
    public boolean encode(RasterImage image, ImageOptions optionsBase)
    {
        return ValueConverter.isInstanceOfType(optionsBase, ImageFileDirectory.class) &&
                (ValueConverter.isInstanceOfType(image, RasterImageBase.class) || image.getMemoryUsage() == 16384L);
    }

    //endregion
}
