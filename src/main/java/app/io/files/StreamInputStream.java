/*
 * Adapts the Stream's reads to the InputStream contract. A single read passes through readByte,
 * which gives -1 at the end, and a bulk read turns the Stream's 0 at the end into -1. Closing it
 * closes the Stream.
 */
package app.io.files;

import java.io.InputStream;

/**
 * A java.io InputStream that reads a Stream from its position.
 */
public class StreamInputStream extends InputStream {

    private final Stream stream;

    public StreamInputStream(Stream stream) {
        this.stream = stream;
    }

    public Stream getStream() {
        return stream;
    }

    @Override
    public int read() {
        return stream.readByte();
    }

    @Override
    public int read(byte[] b, int off, int len) {
        // InputStream requires 0 for a zero-length request, which would otherwise be mistaken for
        // the end.
        if (len == 0) {
            return 0;
        }
        int n = stream.read(b, off, len);
        return n <= 0 ? -1 : n;
    }

    @Override
    public void close() {
        stream.close();
    }
}
