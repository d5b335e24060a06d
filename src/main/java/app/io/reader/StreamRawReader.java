/*
 * Reads raw image blocks from a Stream, forwarding every call except length to delegate when one
 * is set. readBlock sizes the caller's buffer slot to blocks times length before filling it from
 * the stream. seek narrows both origin and the result to int.
 */
package app.io.reader;

import app.io.files.Stream;

import java.util.Arrays;

/**
 *  The default raw image block reader.
 */

public class StreamRawReader extends AbstractRawReader {

    private Stream source;

    public StreamRawReader(Stream source) {
        this.source = source;
        source.length();
    }

    @Override
    public int seek(long offset, long origin) {
        if (delegate != null) {
            return delegate.seek(offset, origin);
        }
        return (int) this.source.seek(offset, (int)origin);
    }

    @Override
    public int readBlock(byte[][] buffer, long blocks, long length) {
        if (delegate != null) {
            return delegate.readBlock(buffer, blocks, length);
        }
        // The division keeps blocks * length within int range, and a length of 0 skips it to avoid
        // dividing by zero. For example, 3 blocks of 4 bytes give 12.
        if (blocks < 0 || length < 0
                || (length != 0 && blocks > Integer.MAX_VALUE / length)) {
            throw new IllegalArgumentException("Block size out of range: " + blocks + " x " + length);
        }
        long len = blocks * length;

        if (buffer[0] == null)
        {
            buffer[0] = new byte[(int)len];
        }
        else
        {
            // An existing array is resized with its leading bytes kept; the read then overwrites
            // it from index 0.
            buffer[0] = Arrays.copyOf(buffer[0], (int)len);
        }
        // Reports the requested length, not the count actually read
        this.source.read(buffer[0], 0, (int)len);
        return (int)len;
    }

    @Override
    public long position() {
        if (delegate != null) {
            return delegate.position();
        }
        return this.source.position();
    }

    @Override
    public long length() {
        return this.source.length();
    }

    @Override
    public int getStride() {
        if (delegate != null) {
            return delegate.getStride();
        }
        // Takes the stride from source.readByte() on each call rather than from a stored value.
        return this.source.readByte();
    }

    @Override
    public boolean isEndOfData() {
        if (delegate != null) {
            return delegate.isEndOfData();
        }
        return this.source.position() >= this.source.length();
    }

}
