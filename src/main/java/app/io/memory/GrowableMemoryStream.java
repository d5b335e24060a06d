/*
 * Makes the read-only memory stream writable, backed by a direct ByteBuffer whose capacity grows
 * in FileStorage.pageSize steps. writeBlock extends the length first when a write runs past the
 * end, then copies bytes in at the current position; setLength keeps, trims or reallocates the
 * buffer. reset drops the buffer and zeroes capacity and length, and disposal runs it.
 */
package app.io.memory;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentOutOfRangeException;
import app.storage.paged.FileStorage;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class GrowableMemoryStream extends ReadOnlyMemoryStream {
    /**
     * Page-rounded size from the last setLength; after a shrink the buffer kept can be larger.
     */
    private long capacity;
    private long granularity;

    public GrowableMemoryStream() {
        this.setLength2(0L);
        this.capacity = 0L;
        this.setBuffer(null);
        this.granularity = FileStorage.pageSize;
    }

    @Override
    public final void writeBlock(byte[] data, int offset, int count) {
        checkRange(data, offset, count);
        if (count != 0) {
            long byteCount = count;
            // Growing first raises the buffer limit to cover the write; e.g. position 10, count 5,
            // length 12 sets length 15.
            if (this.getPosition() + byteCount > this.getLength()) {
                this.setLength(this.getPosition() + byteCount);
            }

            ((Buffer) this.getBuffer()).position((int) this.getPosition());
            this.getBuffer().put(data, offset, count);
            this.setPosition(this.getPosition() + byteCount);
        }
    }

    @Override
    public final boolean canWrite() {
        return true;
    }

    @Override
    protected final void disposeCore(boolean disposing) {
        this.reset();
        super.disposeCore(disposing);
    }

    public final void reset() {
        if (this.getBuffer() != null) {
            this.setBuffer(null);
        }

        this.capacity = 0L;
        this.setLength2(0L);
    }

    @Override
    public final void setLength(long newLength) {
        if (newLength < 0L) {
            throw new ArgumentOutOfRangeException("newLength", "length is less than zero.");
        } else {
            // Length is stored before the buffer changes; with a page size of 4096, a new length
            // of 5000 would give capacity 8192.
            this.setLength2(newLength);
            // capacity is rounded up to a whole multiple of the page size
            long newCapacity = ValueConverter.doubleToLong(MathOps.ceil((double) newLength / this.granularity) * this.granularity);
            ByteBuffer current = this.getBuffer();
            if (newCapacity == this.capacity && current != null) {
                ((Buffer) current).limit((int) newLength);
            } else if (newCapacity == 0L) {
                this.reset();
            } else {
                this.capacity = newCapacity;
                // A shrink keeps the existing, larger buffer and only lowers its limit.
                if (this.getBuffer() != null && current.capacity() >= newCapacity) {
                    ((Buffer) this.getBuffer()).limit((int) newLength);
                } else {
                    ByteBuffer grown = ByteBuffer.allocateDirect((int) newCapacity);
                    // Copying runs from 0 to the old limit, which is the old length, so existing
                    // content survives.
                    if (current != null) {
                        ((Buffer) current).position(0);
                        grown.put(current);
                    }

                    ((Buffer) grown).limit((int) newLength);
                    this.setBuffer(grown);
                }
            }
        }
    }
}
