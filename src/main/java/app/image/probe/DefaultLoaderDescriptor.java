/*
 * Accepts a stream when OdfDocument validates it within a probe window of 131072, the same value
 * getRevision reports, and hands out a new DirectDecoder as the factory on each call.
 */
package app.image.probe;

import app.imaging.ContentState;
import app.imaging.ImageDecoder;
import app.imaging.ImageFactory;
import app.imaging.SeekableStream;
import odf.draw.OdfDocument;

public class DefaultLoaderDescriptor implements ImageDecoder {
    @Override
    public ImageFactory getFactory() {
        return new DirectDecoder();
    }

    @Override
    public boolean canLoad(SeekableStream stream, ContentState state) {
        // The probe window passed here matches getRevision; change both values together.
        return OdfDocument.isValidDocument(stream.getStream(), 131072L);
    }

    @Override
    public long getRevision() {
        return 131072L;
    }
}
