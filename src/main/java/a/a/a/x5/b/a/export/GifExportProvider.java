/*
 * Offers GifExporter as the writer and accepts any image, null included, whenever the options are
 * StyleSettings; GifExporter itself rejects images that are not RasterImageBase.
 */
package a.a.a.x5.b.a.export;

import app.imaging.ImageEncoder;
import app.imaging.ImageOptions;
import app.imaging.ImageWriter2;
import app.imaging.RasterImage;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.StyleSettings;

public class GifExportProvider implements ImageEncoder {

    @Override
    public ImageWriter2 getWriter() {
        return new GifExporter();
    }

    @Override
    public boolean encode(RasterImage image, ImageOptions options) {
        return ValueConverter.isInstanceOfType(options, StyleSettings.class);
    }
}
