/*
 * Offers VectorImageExporter for a MultiPageDocument when the options' color settings are
 * PlainSettings; the exporter itself does not check the options again.
 */
package a.a.a.x5.b.a.export;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.PlainSettings;
import app.imaging.ImageEncoder;
import app.imaging.ImageOptions;
import app.imaging.ImageWriter2;
import app.imaging.RasterImage;
import app.document.page.MultiPageDocument;

public class VectorImageExporterFactory implements ImageEncoder {
    @Override
    public ImageWriter2 getWriter() {
        return new VectorImageExporter();
    }

    @Override
    public boolean encode(RasterImage image, ImageOptions options) {
        return (ValueConverter.isInstanceOfType(options.getColorSettings(), PlainSettings.class)
                && ValueConverter.isInstanceOfType(image, MultiPageDocument.class));
    }
}
