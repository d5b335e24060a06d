/*
 * Stream that keeps nothing. Writes, flush and setLength are discarded, reads return no data, and
 * position, length and seek always report zero; setPosition is the only member that throws, even
 * though canSeek returns true.
 */
package app.io4;

import app.convert.NotSupportedException;

final class NullStream extends SeekableStream {
    public NullStream() {
    }

    @Override
    public final void writeByte(byte value) {
    }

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
    public final void flush() {
    }

    @Override
    public final long getPosition() {
        return 0L;
    }

    @Override
    public final long getLength() {
        return 0L;
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) {
        return 0;
    }

    /**
     * End of data is reported as -1 here, while read reports it as a count of 0.
     */
    @Override
    public final int readByte() {
        return -1;
    }

    @Override
    public final long seek(long offset, int origin) {
        return 0L;
    }

    @Override
    public final void setLength(long value) {
    }

    @Override
    public final void write(byte[] bArr, int i, int i2) {
    }

    @Override
    public final void setPosition(long value) {
        throw new NotSupportedException("The NullStream does not support setPosition operation.");
    }
}
