/*
 * Selects MetaImageExporter when the image is a StyledObject and the options are BaseOptions;
 * instanceof is false for null, so a null image or null options are never accepted.
 */
package a.a.a.x5.b.a.export;

import app.imaging.ImageEncoder;
import app.imaging.ImageOptions;
import app.imaging.ImageWriter2;
import app.imaging.RasterImage;
import imaging.sdk.lib.core.internal.impl.unsupported.StyledObject;
import app.chart.settings.BaseOptions;

public class MetaImageRuleProvider implements ImageEncoder {
    @Override
    public ImageWriter2 getWriter() {
        return new MetaImageExporter();
    }

    @Override
    public boolean encode(RasterImage image, ImageOptions options) {
        return (image instanceof StyledObject) && (options instanceof BaseOptions);
    }
}
