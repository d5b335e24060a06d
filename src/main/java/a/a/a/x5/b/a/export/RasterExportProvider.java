/*
 * Selects Jpeg2000ImageExporter for NameSettings options when the image is a RasterImageBase, or a
 * non-null image reporting a memory usage of 16384; the null check guards only that second test.
 */
package a.a.a.x5.b.a.export;

import app.imaging.ImageEncoder;
import app.imaging.ImageOptions;
import app.imaging.ImageWriter2;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.NameSettings;

public class RasterExportProvider implements ImageEncoder {

    @Override
    public ImageWriter2 getWriter() {
        return new Jpeg2000ImageExporter();
    }

    @Override
    public boolean encode(RasterImage image, ImageOptions options) {
        return (ValueConverter.isInstanceOfType(image, RasterImageBase.class)
                || (image != null && image.getMemoryUsage() == 16384L))
                && ValueConverter.isInstanceOfType(options, NameSettings.class);
    }
}
