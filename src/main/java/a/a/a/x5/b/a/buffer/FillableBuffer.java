/*
 * Fills a fixed-size byte array in successive chunks, read from a BinaryReader or copied from a
 * given array. Both methods share one write position, reject a chunk that would overrun the array,
 * and return true exactly when the last byte has been written.
 */
package a.a.a.x5.b.a.buffer;

import app.convert.ArgumentException;
import app.io.BinaryReader;
import app.error.ColorException;

public final class FillableBuffer {
    private final byte[] data;
    private int position;

    public FillableBuffer(final int size) {
        this.data = new byte[size];
        this.position = 0;
    }

    public final boolean feed(int size, BinaryReader reader) {
        // Any call after the buffer is full throws, even for a zero-size chunk. A zero-length
        // buffer therefore rejects every call.
        if (position >= data.length) {
            throw new ColorException("Buffer is filled yet.");
        }

        // Example: length 10, position 6, size 5 gives 11 > 10, which throws and leaves the
        // position unchanged.
        if (position + size > data.length) {
            throw new ColorException("Too much data.");
        }

        reader.read(data, position, size);

        position += size;
        return (position == data.length);
    }

    public final boolean append(byte[] partial) {
        if (partial == null) {
            throw new ArgumentException("The partial can not be null");
        }

        int size = partial.length;
        if (position >= data.length) {
            throw new ColorException("Buffer is filled yet.");
        }

        if (position + size > data.length) {
            throw new ColorException("Too much data.");
        }

        System.arraycopy(partial, 0, data, position, partial.length);

        position += size;
        return (position == data.length);
    }

    /**
     * Returns the backing array itself, so callers see later writes and can modify its contents.
     */
    public final byte[] getData() {
        return data;
    }
}
