/*
 * Selects SvgPageExporter for DocumentBase images with TransparencyOptions; SvgPageExporter casts
 * the options to TransparencyOptions without checking, and relies on this test.
 */
package a.a.a.x5.b.a.export;

import app.imaging.ImageEncoder;
import app.imaging.ImageOptions;
import app.imaging.ImageWriter2;
import app.imaging.RasterImage;
import document.render.DocumentBase;
import app.chart.settings.TransparencyOptions;

public class MetaImageProvider implements ImageEncoder {
    @Override
    public ImageWriter2 getWriter() {
        return new SvgPageExporter();
    }

    @Override
    public boolean encode(RasterImage image, ImageOptions imageOptions) {
        return (imageOptions instanceof TransparencyOptions) && (image instanceof DocumentBase);
    }
}
