/*
 * Offers PageBoundsExporter when the options are not DocumentOptions, their filter settings are
 * CountSettings and the image is an EmfDocument; these are the types exportImage and pageOptions
 * coerce to. Page size is not checked here, so an accepted pair can still fail in pageOptions.
 */
package a.a.a.x5.b.a.export;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.CountSettings;
import app.chart.settings.DocumentOptions;
import app.imaging.ImageEncoder;
import app.imaging.ImageOptions;
import app.imaging.ImageWriter2;
import app.imaging.RasterImage;
import document.render.EmfDocument;

public class PageBoundsExporterFactory implements ImageEncoder {
    @Override
    public ImageWriter2 getWriter() {
        return new PageBoundsExporter();
    }

    @Override
    public boolean encode(RasterImage image, ImageOptions options) {
        return (!ValueConverter.isInstanceOfType(options, DocumentOptions.class)
                && ValueConverter.isInstanceOfType(options.getFilterSettings(), CountSettings.class)
                && ValueConverter.isInstanceOfType(image, EmfDocument.class));
    }
}
