/*
 * Produces SeekableStream wrappers over one configurable Stream, which defaults to a shared
 * NullStream. Each create call wraps whatever stream is current at that moment, and setStream can
 * replace it between calls.
 */
package app.psd.stream;

import app.io.files.Stream;
import app.imaging.SeekableStream;
import app.imaging.SourceFactory;

final public class ScratchStreamSource extends SourceFactory {

    private final static Stream EMPTY_STREAM = new NullStream();

    private Stream stream;
    private final boolean closeOnDispose;

    public ScratchStreamSource() {
        this.stream = EMPTY_STREAM;
        this.closeOnDispose = false;
    }

    public ScratchStreamSource(final Stream stream) {
        this(stream, false);
    }

    public ScratchStreamSource(final Stream stream, final boolean closeOnDispose) {
        this.stream = stream;
        this.closeOnDispose = closeOnDispose;
    }

    @Override
    public final SeekableStream create() {
        // Closing is handed to the wrapper only when closeOnDispose is set and the stream is not
        // the shared NullStream, so no wrapper is ever marked to close the shared instance.
        return new SeekableStream(this.stream, this.stream != EMPTY_STREAM && this.closeOnDispose);
    }

    public final void setStream(final Stream value) {
        this.stream = value;
    }

    public final boolean isCloseOnDispose() {
        return this.closeOnDispose;
    }

    public final Stream getStream() {
        return this.stream;
    }
}
