/*
 * Selects ImageExporter for DocumentOptions when the image is a ListLayerFrame or a PageThumbnail;
 * for ListLayerFrame images this covers the DocumentOptions case that ExportRuleProvider rules
 * out.
 */
package a.a.a.x5.b.a.export;

import app.image.composite.ListLayerFrame;
import app.imaging.ImageEncoder;
import app.imaging.ImageOptions;
import app.imaging.ImageWriter2;
import app.imaging.RasterImage;
import a.a.a.x5.b.a.convert.ValueConverter;
import odf.draw.PageThumbnail;
import a.a.a.x5.b.a.export2.ImageExporter;
import app.chart.settings.DocumentOptions;

public class VectorExportProvider implements ImageEncoder {

    @Override
    public final ImageWriter2 getWriter() {
        return new ImageExporter();
    }

    @Override
    public final boolean encode(RasterImage image, ImageOptions options) {
        return ValueConverter.isInstanceOfType(options, DocumentOptions.class) &&
                (ValueConverter.isInstanceOfType(image, ListLayerFrame.class) ||
                ValueConverter.isInstanceOfType(image, PageThumbnail.class));
    }
}
