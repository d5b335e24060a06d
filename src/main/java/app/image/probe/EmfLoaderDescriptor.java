/*
 * Probes a stream for a valid record header with RecordReader and supplies a LoaderFactory to
 * decode it; getRevision reports 4096.
 */
package app.image.probe;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.debug.Log2;
import imaging.sdk.lib.core.internal.impl.recordio.RecordReader;
import app.imaging.ContentState;
import app.imaging.ImageDecoder;
import app.imaging.ImageFactory;
import app.imaging.SeekableStream;

public class EmfLoaderDescriptor implements ImageDecoder {
    @Override
    public ImageFactory getFactory() {
        return new LoaderFactory();
    }

    @Override
    public boolean canLoad(SeekableStream stream, ContentState state) {
        boolean result = false;

        try {
            stream.rewind();
            result = (new RecordReader(stream)).hasValidHeader();
        } catch (RuntimeException e) {
            Log2.logLine(StringUtil.concatStrings("Exception on EmfLoaderDescriptor.CanLoad: ", e.toString()));
        }

        // The probe reads from the start, and rewinding again leaves the stream at its start for
        // the factory whether the check passed, failed or threw a runtime exception, which is only
        // logged.
        stream.rewind();
        return result;
    }

    @Override
    public long getRevision() {
        return 4096L;
    }
}
