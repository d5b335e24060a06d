/*
 * Forwards every write, flush and close straight to the Stream, so bytes land at its current
 * position and advance it. Closing this stream also closes the Stream.
 */
package app.io.files;

import java.io.OutputStream;

/**
 * A java.io OutputStream that writes into a Stream at its position.
 */
public class StreamOutputStream extends OutputStream {

    private final Stream stream;

    public StreamOutputStream(Stream stream) {
        this.stream = stream;
    }

    public Stream getStream() {
        return stream;
    }

    @Override
    public void write(int b) {
        // The cast keeps the low 8 bits, as OutputStream.write(int) requires.
        stream.writeByte((byte) b);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        stream.writeBlock(b, off, len);
    }

    @Override
    public void flush() {
        stream.flush();
    }

    @Override
    public void close() {
        stream.close();
    }
}
