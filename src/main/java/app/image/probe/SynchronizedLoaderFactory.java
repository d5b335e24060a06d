/*
 * Reads an EmfDocument from the stream with RecordReader and tags it with the state's data when
 * present.
 */
package app.image.probe;

import imaging.sdk.lib.core.internal.impl.recordio.RecordReader;
import app.imaging.ContentState;
import app.imaging.ImageFactory;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;
import document.render.EmfDocument;

public class SynchronizedLoaderFactory implements ImageFactory {
    @Override
    public RasterImage createImage(SeekableStream stream, ContentState state) {
        // Locking the stream's content object rather than the stream serializes reads by any
        // callers that share that content.
        synchronized (stream.getContent()) {
            RasterImage image = (EmfDocument) (new RecordReader(stream)).readDocument();
            if (state != null && state.getData() != null) {
                image.setTag(state.getData());
            }

            return image;
        }
    }
}
