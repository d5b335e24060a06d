/*
 * Reads bytes, big-endian shorts and marker codes through a 4096-byte window over a SeekableStream
 * that may be shared. Each refill locks the stream's content object, seeks to this reader's own
 * offset and reads. So no call depends on where the stream was left by another reader. offset plus
 * pos is the stream position of the next byte. A marker stored by setMark is returned by the next
 * readMarker before any bytes are scanned.
 */
package app.codec.image;

import a.a.a.x5.b.a.array.TypeInfo;
import app.buffer.api.ContentHolder;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.fax.tasks.BitFlags;
import app.imaging.SeekableStream;
import jpeg.marker.MarkerRegistry;

public class BufferedInput implements ContentHolder {
    private int mark;
    public SeekableStream source;
    /**
     * Stream position of buffer[0]; fill advances it by lastRead, the byte count of the previous
     * fill.
     */
    private int offset;
    protected int pos;
    protected int available;
    protected byte[] buffer;
    private int lastRead;
    private Object lock = new Object();

    public BufferedInput(SeekableStream stream) {
        synchronized (stream.getContent()) {
            this.source = stream;
            this.offset = (int) stream.getPosition();
            this.lastRead = 0;
        }
        this.buffer = new byte[4096];
    }

    public int getPosition() {
        return this.offset + this.pos;
    }

    /**
     * Copies across refills and returns the number of bytes copied: fewer than requested when the
     * stream ends, and 0 when nothing is available.
     */
    public int read(byte[] outputBuffer, int outputOffset, int bytesRequested) {
        if (this.available == 0 && !fill()) {
            return 0;
        }
        int bytesToRead = bytesRequested;
        // Each whole chunk is copied, then fill replaces the buffer and resets pos to 0.
        while (bytesToRead > this.available) {
            System.arraycopy(this.buffer, this.pos, outputBuffer, outputOffset, this.available);
            outputOffset += this.available;
            bytesToRead -= this.available;
            if (!fill()) {
                return bytesRequested - bytesToRead;
            }
        }
        System.arraycopy(this.buffer, this.pos, outputBuffer, outputOffset, bytesToRead);
        this.pos += bytesToRead;
        this.available -= bytesToRead;
        return bytesRequested;
    }

    public void setMark(int markerID) {
        this.mark = markerID;
    }

    /**
     * Reads the high byte first into values[0]; if only one byte is left, values[0] keeps it
     * shifted left by 8 and the result is false.
     */
    public boolean readShort(int[] values) {
        if (!hasAvailable()) {
            values[0] = 0;
            return false;
        }
        available--;
        values[0] = (this.buffer[this.pos++] & 255) << 8;
        if (!hasAvailable()) {
            return false;
        }
        available--;
        values[0] = values[0] + (this.buffer[this.pos++] & 255);
        return true;
    }

    /**
     * Moves forward across refills and stops silently at end of stream; a zero or negative count
     * changes pos directly and must stay within the current buffer.
     */
    public void skip(int bytesToSkip) {
        int skipCount = bytesToSkip;
        if (skipCount > 0) {
            while (skipCount > this.available) {
                skipCount -= this.available;
                if (!fill()) {
                    return;
                }
            }
        }
        this.pos += skipCount;
        this.available -= skipCount;
    }

    public boolean readByte(int[] value) {
        if (!hasAvailable()) {
            value[0] = 0;
            return false;
        }
        available--;
        value[0] = this.buffer[this.pos++] & 255;
        return true;
    }

    public int getMark() {
        return this.mark;
    }

    public boolean hasAvailable() {
        return this.available != 0 || fill();
    }

    /**
     * When the read yields no bytes, available becomes 0 and pos is left as it was.
     */
    public boolean fill() {
        int bytesRead;
        synchronized (this.source.getContent()) {
            this.offset += this.lastRead;
            this.source.setPosition(this.offset);
            bytesRead = this.source.read(this.buffer, 0, 4096);
            this.lastRead = bytesRead;
        }
        if (bytesRead <= 0) {
            this.available = 0;
            return false;
        }
        this.available = bytesRead;
        this.pos = 0;
        return true;
    }

    /**
     * Returns a pending mark first and the byte -39 when no data is left. It returns 1 when the
     * stream ends during the scan or when the byte after the 0xFF run is not a valid ID for
     * MarkerRegistry.
     */
    public byte readMarker() {
        if (this.mark != 0) {
            byte contentID = (byte) this.mark;
            this.mark = 0;
            return contentID;
        } else if (!hasAvailable()) {
            return (byte) -39;
        } else {
            int[] bufferData = {0};
            boolean exhausted = !readByte(bufferData);
            int index = bufferData[0];
            if (exhausted) {
                return (byte) 1;
            }
            // skip everything up to the next 0xFF
            while (index != 255) {
                bufferData[0] = index;
                exhausted = !readByte(bufferData);
                index = bufferData[0];
                if (exhausted) {
                    return (byte) 1;
                }
            }
            // skip 0xFF fill bytes
            do {
                bufferData[0] = index;
                exhausted = !readByte(bufferData);
                index = bufferData[0];
                if (exhausted) {
                    return (byte) 1;
                }
            } while (index == 255);
            TypeInfo markerType = ValueConverter.typeOf(MarkerRegistry.class);
            byte markerID = (byte) index;
            if (BitFlags.isValid(markerType, markerID)) {
                return markerID;
            }
            return (byte) 1;
        }
    }

    @Override
    public Object getContent() {
        if (this.source != null) {
            return this.source.getContent();
        }
        return this.lock;
    }

    /**
     * Rewinds to stream position 0, not to the offset taken in the constructor, and empties the
     * buffer so the next read refills it.
     */
    public void reset() {
        synchronized (this.source.getContent()) {
            this.source.rewind();
            this.offset = 0;
            this.lastRead = 0;
        }
        this.available = 0;
        this.pos = 0;
    }
}
