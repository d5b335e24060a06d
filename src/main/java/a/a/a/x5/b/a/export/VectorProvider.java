/*
 * Selects SvgExporter for DocumentOptions when a non-null image reports one of thirteen listed
 * memory-usage values; SvgExporter then dispatches on the image's actual type.
 */
package a.a.a.x5.b.a.export;

import app.imaging.ImageEncoder;
import app.imaging.ImageOptions;
import app.imaging.ImageWriter2;
import app.imaging.RasterImage;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.DocumentOptions;

public class VectorProvider implements ImageEncoder {

    @Override
    public ImageWriter2 getWriter() {
        return new SvgExporter();
    }

    @Override
    public boolean encode(RasterImage image, ImageOptions options) {
        // The null check comes before the first getMemoryUsage call, and each comparison calls
        // getMemoryUsage again, up to thirteen times for an image that matches none.
        return ValueConverter.isInstanceOfType(options, DocumentOptions.class) && image != null &&
                (image.getMemoryUsage() == 1024L ||
                        image.getMemoryUsage() == 4096L ||
                        image.getMemoryUsage() == 16384L ||
                        image.getMemoryUsage() == 64L ||
                        image.getMemoryUsage() == 16L ||
                        image.getMemoryUsage() == 8L ||
                        image.getMemoryUsage() == 512L ||
                        image.getMemoryUsage() == 2L ||
                        image.getMemoryUsage() == 4L ||
                        image.getMemoryUsage() == 32L ||
                        image.getMemoryUsage() == 2048L ||
                        image.getMemoryUsage() == 8192L ||
                        image.getMemoryUsage() == 65536L);
    }
}
