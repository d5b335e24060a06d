/*
 * Keeps the bytes in one array with four int cursors. origin marks where the stream's offset 0
 * lies; position, length and capacity are absolute array indexes, and every public getter
 * subtracts origin. Reads copy from position up to length. Writes past length extend it,
 * zero-filling any gap left by seeking beyond the end, and the array grows only through
 * ensureCapacity and setCapacity, which only an expandable stream may do. After disposeCore runs,
 * every call that checks ensureOpen throws.
 */
package app.io.files;

import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.UnsupportedFormatException;
import app.convert.ObjectDisposedException;

/**
 * A stream over a byte array in memory (the memory stream of the app.io.files streams). Made without a buffer it grows as it is written; made
 * over a given array it stays that size and writes only where it was allowed to.
 */
public class ByteArraySource extends Stream {
    /**
     * Replaced by a larger copy when the stream grows, so an array taken earlier from getBuffer no
     * longer sees later writes.
     */
    private byte[] buffer;
    /**
     * Array index where the stream's offset 0 lies; it is 0 unless the stream was made over part
     * of an array.
     */
    private final int origin;
    private int position;
    /**
     * Absolute index one past the last data byte; the bytes between length and capacity are not
     * part of the stream.
     */
    private int length;
    private int capacity;
    /**
     * True only for the constructors that allocate their own array; a stream over a caller's array
     * can never be reallocated.
     */
    private final boolean expandable;
    private boolean writable;
    /**
     * Whether getBuffer may return the array. Only the own-buffer constructors and the
     * five-argument constructor can set it true.
     */
    private boolean exposable;
    private boolean open;

    public ByteArraySource() {
        this(0);
    }

    public ByteArraySource(int capacity) {
        if (capacity < 0) {
            throw new ArgumentOutOfRangeException("capacity", "Non-negative number required.");
        }
        // The array is reserved at the given capacity but length stays 0, so nothing is readable
        // until it is written.
        this.buffer = new byte[capacity];
        this.capacity = capacity;
        this.origin = 0;
        this.expandable = true;
        this.writable = true;
        this.exposable = true;
        this.open = true;
    }

    public ByteArraySource(byte[] buffer) {
        this(buffer, true);
    }

    public ByteArraySource(byte[] buffer, boolean writable) {
        if (buffer == null) {
            throw new ArgumentNullException("buffer", "Buffer cannot be null.");
        }
        this.buffer = buffer;
        // The whole array is content: length equals capacity, so reads see every byte and writes
        // can only overwrite.
        this.length = this.capacity = buffer.length;
        this.origin = 0;
        this.writable = writable;
        this.expandable = false;
        this.exposable = false;
        this.open = true;
    }

    public ByteArraySource(byte[] buffer, int index, int count) {
        this(buffer, index, count, true);
    }

    public ByteArraySource(byte[] buffer, int index, int count, boolean writable) {
        if (buffer == null) {
            throw new ArgumentNullException("buffer", "Buffer cannot be null.");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException("index", "Non-negative number required.");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
        }
        // Written as a subtraction so that index + count cannot overflow past the check. Example:
        // array length 10, index 4 and count 7 give 6 < 7, which throws.
        if (buffer.length - index < count) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }
        this.buffer = buffer;
        // Position starts at index, which the getters report as 0. Length and capacity both end at
        // index + count, so the stream can neither read nor write beyond the slice. Example: index
        // 4 and count 10 give origin 4 and length 14, and getLength returns 10.
        this.origin = this.position = index;
        this.length = this.capacity = index + count;
        this.writable = writable;
        this.expandable = false;
        this.exposable = false;
        this.open = true;
    }

    /** As the four-argument form; publiclyVisible lets getBuffer hand out the array. */
    public ByteArraySource(byte[] buffer, int index, int count, boolean writable, boolean publiclyVisible) {
        this(buffer, index, count, writable);
        // The four-argument constructor always sets exposable false, so the flag is overwritten
        // after delegating.
        this.exposable = publiclyVisible;
    }

    /**
     * A new source holding everything left in the stream, positioned at 0. (It hides
     * Stream.fromStream, so it cannot declare IOException: a read failure is an IOException2.)
     */
    public static ByteArraySource fromStream(java.io.InputStream in) {
        java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        try {
            // Stops at the first read that returns 0 or -1.
            while ((n = in.read(chunk)) > 0) {
                all.write(chunk, 0, n);
            }
        } catch (java.io.IOException e) {
            throw new app.convert.IOException2.IOError(e.getMessage(), e);
        }
        byte[] bytes = all.toByteArray();
        // The five-argument form lets getBuffer work on the result. The array holds exactly the
        // data and the stream is not expandable, so writing past its end throws.
        return new ByteArraySource(bytes, 0, bytes.length, true, true);
    }

    private void ensureOpen() {
        if (!open) {
            throw new ObjectDisposedException(null, "Cannot access a closed Stream.");
        }
    }

    private void ensureWritable() {
        if (!writable) {
            throw new UnsupportedFormatException("Stream does not support writing.");
        }
    }

    /** Grows the buffer to hold value bytes; returns whether it had to grow. */
    private boolean ensureCapacity(int value) {
        if (value < 0) {
            // A negative value here means the caller's int sum overflowed.
            throw new java.io.UncheckedIOException(new java.io.IOException("Stream was too long."));
        }
        if (value > capacity) {
            // Grows to at least 256 bytes and at least double the old capacity. Example: capacity
            // 0 and value 10 give 256; capacity 256 and value 300 give 512.
            int newCapacity = Math.max(value, 256);
            if (newCapacity < capacity * 2) {
                newCapacity = capacity * 2;
            }
            // On a stream over a given array, setCapacity throws here because such a stream cannot
            // grow.
            setCapacity(newCapacity);
            // True tells callers that the new array is freshly zeroed past length, so they need
            // not clear a gap themselves.
            return true;
        }
        return false;
    }

    @Override
    public boolean canRead() {
        return open;
    }

    @Override
    public boolean canSeek() {
        return open;
    }

    @Override
    public boolean canWrite() {
        return writable;
    }

    /**
     * Writes go straight into the array, so there is nothing to flush.
     */
    @Override
    public void flush() {
    }

    /** The array under the stream; only a stream that made its own buffer gives it out. */
    public byte[] getBuffer() {
        // Checks exposable but not open, so it still answers after dispose.
        if (!exposable) {
            throw new java.lang.IllegalStateException("MemoryStream's internal buffer cannot be accessed.");
        }
        return buffer;
    }

    public int getCapacity() {
        ensureOpen();
        return capacity - origin;
    }

    public void setCapacity(int value) {
        ensureOpen();
        // Capacity may never drop below the current data; value is relative to origin here, as in
        // getCapacity.
        if (value < length - origin) {
            throw new ArgumentOutOfRangeException("value", "capacity was less than the current size.");
        }
        if (!expandable && value != getCapacity()) {
            throw new UnsupportedFormatException("Memory stream is not expandable.");
        }
        // Copies only the first length bytes, so anything past length in the old array is dropped
        // and reads as zero in the new one.
        if (expandable && value != capacity) {
            byte[] newBuffer = new byte[value];
            if (length > 0) {
                System.arraycopy(buffer, 0, newBuffer, 0, length);
            }
            buffer = newBuffer;
            capacity = value;
        }
    }

    @Override
    public long getLength() {
        ensureOpen();
        return length - origin;
    }

    @Override
    public long getPosition() {
        ensureOpen();
        return position - origin;
    }

    @Override
    public void setPosition(long value) {
        ensureOpen();
        if (value < 0) {
            throw new ArgumentOutOfRangeException("value", "Non-negative number required.");
        }
        if (value > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException("value", "Stream length must be non-negative and less than 2^31 - 1 - origin.");
        }
        // Any position up to Integer.MAX_VALUE is accepted, even past the length. A read there
        // returns 0, and the next write zero-fills the gap.
        position = origin + (int) value;
    }

    @Override
    public int read(byte[] array, int offset, int count) {
        if (array == null) {
            throw new ArgumentNullException("buffer", "Buffer cannot be null.");
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
        }
        if (array.length - offset < count) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }
        ensureOpen();
        // The number of bytes from position to the end of the data, capped at count. It is
        // negative when the position lies past the end.
        int n = length - position;
        if (n > count) {
            n = count;
        }
        // Returns 0, not -1, at the end of the data; a count of 0 also returns 0.
        if (n <= 0) {
            return 0;
        }
        System.arraycopy(buffer, position, array, offset, n);
        position += n;
        return n;
    }

    @Override
    public int readByte() {
        ensureOpen();
        if (position >= length) {
            return -1;
        }
        return buffer[position++] & 0xFF;
    }

    @Override
    public long seek(long offset, int origin) {
        ensureOpen();
        // Only large positive offsets are rejected here; a target before the start is caught after
        // the sum.
        if (offset > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException("offset", "Stream length must be non-negative and less than 2^31 - 1 - origin.");
        }
        long target;
        // The origin parameter picks the base (0 the start, 1 the current position, 2 the end) and
        // hides the field, which is therefore read as this.origin.
        switch (origin) {
            case 0: // Begin
                target = this.origin + offset;
                break;
            case 1: // Current
                target = position + offset;
                break;
            case 2: // End
                target = length + offset;
                break;
            default:
                throw new ArgumentException("Invalid seek origin.");
        }
        // Example on a slice with origin 4 and length 14: seek(3, 0) moves to index 7 and returns
        // 3, seek(-2, 2) moves to 12 and returns 8, and seek(-5, 0) throws.
        if (target < this.origin) {
            throw new java.io.UncheckedIOException(new java.io.IOException("An attempt was made to move the position before the beginning of the stream."));
        }
        position = (int) target;
        return position - this.origin;
    }

    @Override
    public void setLength(long value) {
        if (value < 0 || value > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException("value", "Stream length must be non-negative and less than 2^31 - 1 - origin.");
        }
        ensureOpen();
        ensureWritable();
        int newLength = origin + (int) value;
        // If the array had to grow, the new one is already zero past the old length. Otherwise the
        // bytes between the old and the new length may hold earlier data, so they are cleared.
        boolean grown = ensureCapacity(newLength);
        if (!grown && newLength > length) {
            java.util.Arrays.fill(buffer, length, newLength, (byte) 0);
        }
        length = newLength;
        // Shortening pulls a position beyond the new end back to that end.
        if (position > newLength) {
            position = newLength;
        }
    }

    public byte[] toByteArray() {
        return toArray();
    }

    /** The bytes from the stream's start to its length, as a new array. */
    public byte[] toArray() {
        // Does not check open, so the content can still be copied after dispose.
        byte[] copy = new byte[length - origin];
        System.arraycopy(buffer, origin, copy, 0, length - origin);
        return copy;
    }

    @Override
    public void writeBlock(byte[] array, int offset, int count) {
        if (array == null) {
            throw new ArgumentNullException("buffer", "Buffer cannot be null.");
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
        }
        if (array.length - offset < count) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }
        ensureOpen();
        ensureWritable();
        int end = position + count;
        // An int overflow of position + count makes end negative.
        if (end < 0) {
            throw new java.io.UncheckedIOException(new java.io.IOException("Stream was too long."));
        }
        if (end > length) {
            // A gap exists when the position was moved past the data; those bytes must read as
            // zero.
            boolean zeroGap = position > length;
            // Growing into a fresh array already zeroes the gap, so the fill is skipped.
            if (end > capacity && ensureCapacity(end)) {
                zeroGap = false;
            }
            if (zeroGap) {
                java.util.Arrays.fill(buffer, length, end, (byte) 0);
            }
            length = end;
        }
        // Copies after any growth, because ensureCapacity may have replaced buffer.
        System.arraycopy(array, offset, buffer, position, count);
        position = end;
    }

    @Override
    public void writeByte(byte value) {
        ensureOpen();
        ensureWritable();
        // Follows the same extension rules as writeBlock for a single byte: the gap from length to
        // position is zeroed unless the array was just reallocated.
        if (position >= length) {
            int newLength = position + 1;
            boolean zeroGap = position > length;
            if (newLength >= capacity && ensureCapacity(newLength)) {
                zeroGap = false;
            }
            if (zeroGap) {
                java.util.Arrays.fill(buffer, length, position, (byte) 0);
            }
            length = newLength;
        }
        buffer[position++] = value;
    }

    /** Writes the whole content (from the start, whatever the position) to stream. */
    public void writeTo(Stream stream) {
        ensureOpen();
        if (stream == null) {
            throw new ArgumentNullException("stream", "Stream cannot be null.");
        }
        // Passes the internal array directly, without a copy, and leaves this stream's position
        // unchanged.
        stream.writeBlock(buffer, origin, length - origin);
    }

    @Override
    protected void disposeCore(boolean disposing) {
        // From here on ensureOpen throws, and canRead, canSeek and canWrite return false.
        open = false;
        writable = false;
        super.disposeCore(disposing);
    }

    /**
     * Same as writeBlock.
     */
    public void write(byte[] array, int offset, int count) {
        writeBlock(array, offset, count);
    }

    public void write(byte value) {
        writeByte(value);
    }
}
