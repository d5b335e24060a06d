/*
 * Offers DispatchingExporter when the options are TransparencyOptions and the image is one of the
 * three types that exporter can render: RasterImageBase, EmfDocument or SvgImage. The image tests
 * use instanceof, so a null image is never accepted.
 */
package a.a.a.x5.b.a.export;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.TransparencyOptions;
import app.imaging.ImageEncoder;
import app.imaging.ImageOptions;
import app.imaging.ImageWriter2;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import document.render.EmfDocument;
import svg.image.SvgImage;

public class DispatchingExporterFactory implements ImageEncoder {
    @Override
    public ImageWriter2 getWriter() {
        return new DispatchingExporter();
    }

    @Override
    public boolean encode(RasterImage image, ImageOptions options) {
        return (ValueConverter.isInstanceOfType(options, TransparencyOptions.class)
                && (
                        image instanceof RasterImageBase
                                || image instanceof EmfDocument
                                || image instanceof SvgImage
                )
        );
    }
}
