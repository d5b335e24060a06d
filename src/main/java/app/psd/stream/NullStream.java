/*
 * Implements a do-nothing Stream. It reports reading, seeking and writing as supported, but
 * discards every write, flush, resize and seek, keeps length and position at 0, and returns no
 * data. ScratchStreamSource uses one shared instance as its default stream.
 */
package app.psd.stream;

import app.io.files.Stream;

final class NullStream extends Stream {

    @Override
    public final boolean canRead() {
        return true;
    }

    @Override
    public final boolean canSeek() {
        return true;
    }

    @Override
    public final boolean canWrite() {
        return true;
    }

    @Override
    protected final void disposeCore(final boolean disposed) {
        //nothing
    }

    @Override
    public final void dispose() {
        //nothing
    }

    @Override
    public final void flush() {
        //nothing
    }

    @Override
    public final long getLength() {
        return 0L;
    }

    @Override
    public final long getPosition() {
        return 0L;
    }

    @Override
    public final int read(final byte[] buffer, final int offset, final int count) {
        // Bulk reads copy nothing and report 0 bytes, while readByte returns -1, the usual
        // end-of-stream value, so a byte-by-byte reader sees the end immediately.
        return 0;
    }

    @Override
    public final int readByte() {
        return -1;
    }

    @Override
    public final long seek(final long offset, final int origin) {
        return 0L;
    }

    @Override
    public final void setLength(final long value) {
        //nothing
    }

    @Override
    public final void setPosition(final long value) {
        //nothing
    }

    @Override
    public final void writeBlock(final byte[] data, final int count, final int offset) {
        //nothing
    }

    @Override
    public final void writeByte(final byte value) {
        //nothing        
    }
}
