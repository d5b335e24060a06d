/*
 * Base for the exporters here: the ImageWriter2 entry points that take an OutputStream all reach
 * exportWithBounds. A stream that wraps a Stream is unwrapped and used directly. Any other stream
 * goes through an ExportStream adapter that StreamUtils runs. Subclasses supply only exportImage,
 * and every path reaches it with the same four arguments. An empty IntRect stands for the whole
 * image.
 */
package a.a.a.x5.b.a.export;

import app.imaging.ImageOptions;
import app.imaging.ImageWriter2;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.io.files.Stream;
import app.io3.StreamUtils;
import app.io.files.StreamOutputStream;
import java.io.OutputStream;

public abstract class AbstractExporter implements ImageWriter2 {

    @Override
    public void write(RasterImage image, OutputStream stream, ImageOptions options) {
        // An empty rectangle is passed, so subclasses treat a plain write as a whole-image export.
        writeWithOptions(image, stream, options, IntRect.getEmpty());
    }

    @Override
    public void writeWithOptions(RasterImage image, OutputStream stream, ImageOptions options, IntRect bounds) {
        // wrapped streams are exported directly, others go through an adapter
        if (stream instanceof StreamOutputStream) {
            exportWithBounds(image, ((StreamOutputStream) stream).getStream(), options, bounds);
        } else {
            StreamUtils.run(new ExportStream(this, image, stream, options, bounds));
        }
    }

    public void export(RasterImage image, Stream stream, ImageOptions options) {
        exportWithBounds(image, stream, options, IntRect.getEmpty());
    }

    public void exportWithBounds(RasterImage image, Stream stream, ImageOptions options, IntRect bounds) {
        exportImage(image, stream, options, bounds);
    }

    public abstract void exportImage(RasterImage image, Stream stream, ImageOptions optionsBase, IntRect boundsRectangle);
}
