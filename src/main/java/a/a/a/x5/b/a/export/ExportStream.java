/*
 * Wraps one exporter call as a deferred stream fill. The constructor gives the output stream to
 * StreamWriter and keeps the exporter, image, options and bounds. fill later passes these, with
 * the Stream it receives, to exportWithBounds.
 */
package a.a.a.x5.b.a.export;

import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.io3.StreamWriter;
import app.io.files.Stream;
import java.io.OutputStream;

final class ExportStream extends StreamWriter {

    private AbstractExporter exporter;
    private IntRect bounds;
    private RasterImage image;
    private ImageOptions options;

    ExportStream(AbstractExporter exporter, RasterImage image, OutputStream stream, ImageOptions options, IntRect bounds)
    {
        super(stream);
        this.exporter = exporter;
        this.bounds = bounds;
        this.image = image;
        this.options = options;
    }

    @Override
    public final void fill(Stream stream)
    {
        this.exporter.exportWithBounds(this.image, stream, this.options, this.bounds);
    }
}
