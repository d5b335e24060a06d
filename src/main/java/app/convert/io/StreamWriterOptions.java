/*
 * Keeps the stream and the encoding final, while the auto-flush flag alone can change after
 * construction.
 */
package app.convert.io;

import app.io4.SeekableStream;
import encoding.unicode.TextEncoding;

/**
 * What a StreamWriter is created with: the stream, the text encoding and whether every write is
 * flushed at once (auto-flush, off by default).
 */
public final class StreamWriterOptions {
    private final SeekableStream stream;
    private final TextEncoding encoding;
    /**
     * Holds false until setAutoFlush is called, because no constructor sets it.
     */
    private boolean autoFlush;

    public StreamWriterOptions(SeekableStream stream, TextEncoding encoding) {
        // Both arguments are stored as given and neither is checked for null, so the getters can
        // return null.
        this.stream = stream;
        this.encoding = encoding;
    }

    public SeekableStream getStream() {
        return this.stream;
    }

    public TextEncoding getEncoding() {
        return this.encoding;
    }

    public boolean isAutoFlush() {
        return this.autoFlush;
    }

    public void setAutoFlush(boolean value) {
        this.autoFlush = value;
    }
}
