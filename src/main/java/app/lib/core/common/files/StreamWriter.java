/*
 * Buffers the chars from write, writeString and writeRange in pending. They are encoded in one
 * piece once 1024 chars gather, on flush, and on release. writePending is the single path to the
 * stream and also handles the preamble, which it considers only the first time it runs. After
 * release the stream reference is null, so later output reaches no stream.
 */
package app.lib.core.common.files;

import app.convert.NullArgumentException;
import app.io.AbstractWriter;
import app.io.files.Stream;
import app.text.buffer.Encoding;

/**
 * A character writer on a stream: characters gather in a buffer and go to the stream, encoded
 * with the writer's encoding, on flush, on close and when the buffer fills. The encoding's
 * preamble is written first when the stream is at its start.
 */
public class StreamWriter extends AbstractWriter {

    /**
     * Counted in chars of pending, not in encoded bytes.
     */
    private static final int BUFFER_SIZE = 1024;

    private Stream stream;
    private final Encoding encoding;
    private final StringBuilder pending = new StringBuilder();
    private boolean preambleChecked;

    public StreamWriter(Stream stream, Encoding encoding) {
        if (stream == null) throw new NullArgumentException("stream");
        if (encoding == null) throw new NullArgumentException("encoding");
        this.stream = stream;
        this.encoding = encoding;
    }

    public Stream getBaseStream() {
        return this.stream;
    }

    @Override
    public Encoding getEncoding() {
        return this.encoding;
    }

    @Override
    public void write(char value) {
        this.pending.append(value);
        flushIfFull();
    }

    @Override
    public void writeString(String value) {
        // A null string is ignored, while a null buffer in writeRange throws.
        if (value == null) return;
        this.pending.append(value);
        flushIfFull();
    }

    @Override
    public void writeRange(char[] buffer, int index, int count) {
        if (buffer == null) throw new NullArgumentException("buffer");
        this.pending.append(buffer, index, count);
        flushIfFull();
    }

    private void flushIfFull() {
        // A trailing high surrogate waits for its pair, so a pair is never split between two writes.
        if (this.pending.length() >= BUFFER_SIZE
                && !Character.isHighSurrogate(this.pending.charAt(this.pending.length() - 1))) {
            writePending();
        }
    }

    private void writePending() {
        if (this.stream == null) return;
        if (!this.preambleChecked) {
            // Set before the position test, so a stream that is not at position 0 at the first
            // write-out never gets the preamble, even if it is rewound later.
            this.preambleChecked = true;
            byte[] preamble = this.encoding.getPreamble();
            if (preamble != null && preamble.length > 0 && this.stream.getPosition() == 0) {
                this.stream.write(preamble, 0, preamble.length);
            }
        }
        // Because this return comes after the preamble step, a flush with nothing pending still
        // writes the preamble to an empty stream.
        if (this.pending.length() == 0) return;
        byte[] bytes = this.encoding.getBytes(this.pending.toString());
        this.pending.setLength(0);
        this.stream.write(bytes, 0, bytes.length);
    }

    @Override
    public void flush() {
        writePending();
        if (this.stream != null) this.stream.flush();
    }

    @Override
    protected void releaseResources(boolean disposing) {
        if (disposing && this.stream != null) {
            // Flushing before dropping the stream keeps buffered chars; this method itself does
            // not close the stream.
            flush();
            this.stream = null;
        }
        super.releaseResources(disposing);
    }
}
