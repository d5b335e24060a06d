/*
 * Exposes a ByteBuffer and a logical length as a seekable, read-only Stream. Reads copy from the
 * buffer at a position the stream tracks itself and stop at the length; write and setLength throw.
 * Protected setters let subclasses such as GrowableMemoryStream replace the buffer and length.
 */
package app.io.memory;

import a.a.a.x5.b.a.array.MathOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import app.convert.UnsupportedFormatException;
import app.fax.tasks.BitFlags;
import app.io.files.Stream;
import app.io.SeekOrigin;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ReadOnlyMemoryStream extends Stream {
    /**
     * Tracked apart from the buffer's own position, which is set from this before each transfer.
     */
    private long position;
    private ByteBuffer buffer;
    /**
     * Logical end of data, which can be smaller than the buffer; reads and seeks stop here.
     */
    private long length;

    protected ReadOnlyMemoryStream() {
    }

    public ReadOnlyMemoryStream(ByteBuffer buffer, long length) {
        if (buffer == null) {
            throw new NullArgumentException("pointer", "memory pointer is not defined.");
        } else if (length < 0L) {
            throw new ArgumentOutOfRangeException("length", "length is less than zero.");
        } else {
            this.buffer = buffer;
            this.length = length;
        }
    }

    /**
     * Offset must index into the array, so an empty array or an offset equal to its length is
     * rejected even with count 0; e.g. length 10, offset 8, count 3 throws because 11 exceeds 10.
     */
    protected static void checkRange(byte[] data, int offset, int count) {
        if (data == null) {
            throw new NullArgumentException("buffer", "buffer is null.");
        } else if (offset >= 0 && offset < data.length) {
            if (count < 0) {
                throw new ArgumentOutOfRangeException("count", "count is less than zero.");
            } else if (offset + count > data.length) {
                throw new ArgumentOutOfRangeException("offset", "offset and count do not specify a valid section in buffer.");
            }
        } else {
            throw new ArgumentOutOfRangeException("offset", "offset is outside the range of valid indexes for buffer.");
        }
    }

    @Override
    public void writeBlock(byte[] data, int offset, int count) {
        throw new UnsupportedFormatException("write operation is not supported for readonly stream.");
    }

    /**
     * Sets the length with no check and no buffer change, unlike setLength, which throws here.
     */
    protected final void setLength2(long length) {
        this.length = length;
    }

    protected final void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public final ByteBuffer getBuffer() {
        return this.buffer;
    }

    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public boolean canSeek() {
        return true;
    }

    @Override
    public boolean canWrite() {
        return false;
    }

    @Override
    public void flush() {
    }

    @Override
    public long getLength() {
        return this.length;
    }

    @Override
    public long getPosition() {
        return this.position;
    }

    @Override
    public int read(byte[] data, int offset, int count) {
        checkRange(data, offset, count);
        // E.g. length 100, position 95, count 10 reads 5 bytes; a position at or past the length
        // returns 0.
        long available = MathOps.minLong(count, this.length - this.position);
        if (available <= 0L) {
            return 0;
        } else {
            ((Buffer) this.buffer).position((int) this.position);
            this.buffer.get(data, offset, (int) available);
            this.position += available;
            return (int) available;
        }
    }

    @Override
    public long seek(long offset, int origin) {
        // Origins 0, 1 and 2 measure from the start, the current position and the length.
        switch (origin) {
            case 0:
                break;
            case 1:
                offset += this.position;
                break;
            case 2:
                offset += this.length;
                break;
            default:
                throw new UnsupportedFormatException(StringUtil.formatMessage("specified seek origin type is not supported: {0}", BitFlags.formatFlags(SeekOrigin.class, origin)));
        }

        // The target must lie in [0, length), so seeking exactly to the end, or anywhere in an
        // empty stream, throws; e.g. length 50, seek(-10, 2) lands on 40.
        if (offset >= 0L && offset < this.length) {
            this.position = offset;
            return offset;
        } else {
            throw new ArgumentOutOfRangeException("offset", "offset and origin do not specify a valid section in stream.");
        }
    }

    @Override
    public void setLength(long length) {
        throw new UnsupportedFormatException("set stream length operation is not supported for readonly stream.");
    }

    @Override
    public void setPosition(long position) {
        // No range check, unlike seek; a position past the length makes read return 0.
        this.position = position;
    }
}
