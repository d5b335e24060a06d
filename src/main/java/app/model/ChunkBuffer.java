/*
 * Fixed-size byte collector: append copies bytes into the next free slots and reports when the
 * buffer is full.
 */
package app.model;

/**
 * Collects the data of an object that is split over several records, up to its total size.
 */
public class ChunkBuffer {
    private final byte[] data;
    private int filled;

    public ChunkBuffer(int size) {
        // A negative size gives an empty buffer, which counts as full at once.
        this.data = new byte[Math.max(size, 0)];
    }

    /**
     * Appends the bytes (those past the total size are dropped); true once the buffer is full.
     */
    public final boolean append(byte[] bytes) {
        if (bytes != null) {
            // With size 10, appending 6 bytes returns false; appending 8 more then copies only 4
            // and returns true.
            int count = Math.min(bytes.length, data.length - filled);
            System.arraycopy(bytes, 0, data, filled, count);
            filled += count;
        }
        return filled >= data.length;
    }

    /**
     * This returns the whole backing array, including any unfilled tail; getLength says how much
     * of it is filled.
     */
    public final byte[] getData() {
        return this.data;
    }

    public final int getLength() {
        return this.filled;
    }
}
