/*
 * Splits a byte stream into chunks, each with a length, a four-byte tag and a trailing checksum,
 * and writes them to a big-endian base stream. Writes gather in a buffer that holds the tag plus
 * up to 32767 data bytes. Each full buffer is written at once, and flush writes the partial last
 * one. Positions seen by callers count only data bytes, and getPosition and setPosition convert
 * between those and base-stream positions using the 12 framing bytes per chunk.
 */
package app.png.encode;

import app.codec.lzw.Checksum;
import app.convert.ArgumentOutOfRangeException;
import app.convert.UnsupportedFormatException;
import j2k.header.BigEndianStream;
import app.geometry.util.BigEndianCodec;
import app.io.files.Stream;

public class ChunkedStream extends Stream {

    /**
     * Base-stream position at construction; all position arithmetic is relative to it.
     */
    private final long startPosition;
    private final BigEndianStream stream;
    private boolean dirty;

    private byte[] buffer;
    private int bufferLength;
    private long maxPosition;

    ChunkedStream(BigEndianStream baseStream) {
        buffer = new byte[32771];      //4+32767
        bufferLength = 0;

        stream = baseStream;
        startPosition = baseStream.getPosition();
        maxPosition = 0;
        dirty = false;
    }

    @Override
    public boolean canRead() {
        return stream.isWritable();
    }

    @Override
    public boolean canSeek() {
        return stream.isSeekable();
    }

    @Override
    public boolean canWrite() {
        return stream.isBuffered();
    }

    @Override
    public void flush() {
        if (!dirty) {
            return;
        }
        flushBlock();
        dirty = false;
        stream.flush();
    }

    @Override
    public long getLength() {
        return stream.getLength();
    }

    @Override
    public long getPosition() {
        long result = stream.getPosition() + bufferLength - startPosition;
        // A complete chunk takes 32779 bytes in the base stream (4 length, 4 tag, 32767 data, 4
        // checksum), so 12 are removed per complete chunk and 8 more when a chunk is part-written;
        // 32800 gives 32788 and then 32780.
        long adjusted = result - result / 32779 * 12;
        return result % 32779 > 0 ? adjusted - 8 : adjusted;
    }

    @Override
    public int read(byte[] buf, int offset, int size) {
        throw new UnsupportedFormatException();
    }

    @Override
    public long seek(long offset, int origin) {
        long position;

        switch (origin) {
            case 0: // from the beginning
                position = offset;
                break;

            case 1: // from the current position
                position = getPosition() + offset;
                break;

            case 2: // from the end
                position = getLength() + offset;
                break;

            default:
                throw new ArgumentOutOfRangeException("origin");
        }
        setPosition(position);
        return getPosition();
    }

    @Override
    public void setLength(long newLength) {
    }

    @Override
    public void setPosition(long newPosition) {
        if (newPosition < 0) {
            throw new ArgumentOutOfRangeException("value");
        }

        long chunks = newPosition / 32767;
        // A data position lies past the first length and tag plus 12 bytes per earlier chunk:
        // 40000 is one chunk in, so it lands at startPosition + 40020.
        stream.setPosition(startPosition + newPosition + 8 + 12 * chunks);

        if (maxPosition < newPosition) {
            maxPosition = newPosition;
        }
    }

    @Override
    public void writeBlock(byte[] buf, int offset, int size) {
        if (size <= 0) {
            return;
        }
        appendToBuffer(buf, offset, size);
        dirty = true;
    }

    private void appendToBuffer(byte[] buf, int offset, int total) {
        int remaining = total;
        int startAt = offset;

        while (true) {
            if (bufferLength == 0) {
                // chunk type "IDAT"
                BigEndianCodec.writeIntFromLong(1229209940L, buffer, 0);
                bufferLength = 4;
            }

            if (bufferLength + remaining <= buffer.length) {
                System.arraycopy(buf, startAt, buffer, bufferLength, remaining);
                bufferLength += remaining;
                return;
            }

            // When the rest does not fit, the buffer is topped up to its 32771-byte capacity,
            // written as one chunk, and the loop restarts with a fresh tag; with 30000 bytes
            // buffered and 5000 to add, 2771 go in first and 2229 go into the next chunk.
            int bytesToCopy = buffer.length - bufferLength;
            appendToBuffer(buf, startAt, bytesToCopy);
            flushBlock();

            startAt += bytesToCopy;
            remaining -= bytesToCopy;
        }
    }

    private void flushBlock() {
        int dataBytes = Math.min(32767, bufferLength - 4);

        stream.writeInt(dataBytes);
        stream.write(buffer, 0, dataBytes + 4);

        // The checksum covers the tag and data but not the length, and is written after them.
        int crc = Checksum.compute(buffer, dataBytes + 4);
        stream.writeInt(crc);

        bufferLength = 0;
    }

}
