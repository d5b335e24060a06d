/*
 * Writes an image that must be an EmfDocument to the target stream as records. It rewinds the
 * stream to its start, wraps it in a SeekableStream and hands that to a RecordWriter. The options
 * and rectangle are not used.
 */
package a.a.a.x5.b.a.export;

import document.render.EmfDocument;
import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;
import imaging.sdk.lib.core.internal.impl.recordio.RecordWriter;
import app.io.files.Stream;

public class WebpAnimatedEncoder extends AbstractExporter
{
    //region Public methods

    @Override
    public void exportImage(RasterImage image, Stream stream, ImageOptions optionsBase, IntRect rect)
    {
        stream.setPosition(0L);

        EmfDocument doc = (EmfDocument)image;
        
        SeekableStream output = new SeekableStream(stream);
        try
        {
            RecordWriter writer = new RecordWriter(output);
            writer.write(doc);
        }
        finally
        {
            // Runs in finally, so the wrapper is disposed even when writing throws.
            output.dispose();
        }
    }

    //endregion
}
