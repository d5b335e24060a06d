/*
 * Turns a byte stream into characters for the reader API. On the first call to read, peek,
 * readToEnd or readChars, fill drains the whole stream into a byte array, decodes it at once with
 * the encoding, and keeps the characters with a position into them. Every read method then serves
 * from that array and advances position, returning -1 or a count of 0 at the end. A leading U+FEFF
 * is skipped by starting position at 1. releaseResources sets the closed flag through setClosed
 * before the base release, so a subclass that overrides setClosed sees the close.
 */
package app.schema.validate;

import app.io.AbstractReader;
import app.io.files.Stream;
import app.convert.ArgumentException;
import app.text.buffer.Encoding;

/**
 * Reads characters from a byte stream in the given encoding. The bytes are read and decoded on the
 * first read; a leading byte order mark is dropped. Closing marks the reader closed through
 * setClosed, which subclasses extend (finish releases what they hold).
 */
class BaseCharReader extends AbstractReader {
    /**
     * Source of the bytes; only fill reads it, and only once.
     */
    private Stream stream;
    private final Encoding encoding;
    /**
     * Decoded text, null until fill runs; once it is set, fill does nothing.
     */
    private char[] chars;
    private int position;
    private boolean closed;

    BaseCharReader(Stream stream, Encoding encoding) {
        super();
        this.stream = stream;
        this.encoding = encoding;
    }

    /** Releases the resources the reader holds; nothing by default. */
    public void finish() {
    }

    protected void setClosed(boolean value) {
        this.closed = value;
    }

    final boolean isClosed() {
        return closed;
    }

    private void fill() {
        if (chars != null) {
            return;
        }
        // The stream is read in 4096-byte chunks into a growing array until a read returns 0 or
        // less.
        byte[] buffer = new byte[4096];
        byte[] data = new byte[0];
        int length = 0;
        for (int n; (n = stream.read(buffer, 0, buffer.length)) > 0; ) {
            // The array grows to double its size, or to exactly what is needed if that is more:
            // from length 0, a first chunk of 4096 gives max(0, 4096) = 4096, and a second gives
            // 8192.
            if (length + n > data.length) {
                data = java.util.Arrays.copyOf(data, Math.max(data.length * 2, length + n));
            }
            System.arraycopy(buffer, 0, data, length, n);
            length += n;
        }
        chars = encoding.getChars(data, 0, length);
        if (chars.length > 0 && chars[0] == '\uFEFF') {
            position = 1;
        }
    }

    public int read(char[] buffer, int bufferIndex, int dataLength) {
        if (buffer == null) {
            throw new ArgumentException("buffer");
        }
        // The sum is checked against the buffer length so the copy below stays inside the buffer.
        if (bufferIndex < 0 || dataLength < 0 || bufferIndex + dataLength > buffer.length) {
            throw new ArgumentException("bufferIndex");
        }
        fill();
        // The count is capped by the characters left: with 10 decoded and position 8, a request
        // for 5 copies 2 and returns 2; at the end it returns 0.
        int count = Math.min(dataLength, chars.length - position);
        System.arraycopy(chars, position, buffer, bufferIndex, count);
        position += count;
        return count;
    }

    @Override
    public int readChars(char[] buffer, int index, int count) {
        return read(buffer, index, count);
    }

    @Override
    public int peek() {
        fill();
        return position < chars.length ? chars[position] : -1;
    }

    @Override
    public int read() {
        fill();
        return position < chars.length ? chars[position++] : -1;
    }

    @Override
    public String readToEnd() {
        fill();
        String text = new String(chars, position, chars.length - position);
        position = chars.length;
        return text;
    }

    @Override
    protected void releaseResources(boolean disposing) {
        if (!closed) {
            setClosed(true);
        }
        super.releaseResources(disposing);
    }
}
