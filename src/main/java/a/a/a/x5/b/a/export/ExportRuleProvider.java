/*
 * Registers an encoder whose writer is a MetaFileExporter. It accepts only a ListLayerFrame image
 * whose options are neither DocumentOptions nor TransparencyOptions and whose filter settings are
 * ExtendedOptions.
 */
package a.a.a.x5.b.a.export;

import app.image.composite.ListLayerFrame;
import app.imaging.ImageEncoder;
import app.imaging.ImageOptions;
import app.imaging.ImageWriter2;
import app.imaging.RasterImage;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.export2.MetaFileExporter;
import app.chart.settings.DocumentOptions;
import app.chart.settings.ExtendedOptions;
import app.chart.settings.TransparencyOptions;

public class ExportRuleProvider implements ImageEncoder {

    @Override
    public final ImageWriter2 getWriter() {
        return new MetaFileExporter();
    }

    @Override
    public final boolean encode(RasterImage image, ImageOptions options) {
        // Excluding DocumentOptions keeps this provider apart from VectorExportProvider, which
        // requires them, so for a ListLayerFrame image no options value can satisfy both.
        return !ValueConverter.isInstanceOfType(options, DocumentOptions.class) &&
               !ValueConverter.isInstanceOfType(options, TransparencyOptions.class) &&
                ValueConverter.isInstanceOfType(options.getFilterSettings(), ExtendedOptions.class) &&
                ValueConverter.isInstanceOfType(image, ListLayerFrame.class);
    }

}
