/*
 * Stream for building and parsing handshake bytes over an in-memory ByteArraySource. The
 * no-argument constructor makes a write-only stream that grows as data is written, and the
 * byte-array constructor makes a read-only stream over the given data. Multi-byte integers are
 * written and read most significant byte first through a shared 4-byte scratch array. Reads that
 * find fewer bytes than asked throw TlsException. Position, length and seeking are delegated
 * straight to the underlying source.
 */
package a.a.a.x5.b.a.cipher;

import app.io.files.ByteArraySource;
import app.io.files.Stream;
import app.convert.ArgumentException;
import app.convert.InvalidStateException;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.array.StringUtils2;

public class HandshakeStream extends Stream {
    /**
     * Lazily created 4-byte buffer shared by every small read and write; readScratch returns it
     * directly, so its contents are only good until the next such call.
     */
    private byte[] scratch;
    private ByteArraySource stream;
    private boolean readable;
    private boolean writable;

    public HandshakeStream() {
        this.stream = new ByteArraySource(0);
        this.readable = false;
        this.writable = true;
    }

    public HandshakeStream(byte[] data) {
        if (data != null) {
            this.stream = new ByteArraySource(data);
        } else {
            // A null array falls back to the no-argument ByteArraySource instead of failing here;
            // the stream is still readable.
            this.stream = new ByteArraySource();
        }
        this.readable = true;
        this.writable = false;
    }

    /**
     * Reads exactly count bytes, at most 4, into the scratch buffer; more than 4 throws
     * ArgumentException, and a short read throws TlsException.
     */
    private byte[] readScratch(int count) {
        if (count <= 4) {
            if (this.scratch == null) {
                this.scratch = new byte[4];
            }
            if (read(this.scratch, 0, count) == count) {
                return this.scratch;
            }
            throw new TlsException(StringUtils2.formatMessage("buffer underrun", new Object[0]));
        }
        throw new ArgumentException("8 bytes maximum");
    }

    @Override
    public void writeBlock(byte[] buffer, int offset, int count) {
        // Only the no-argument constructor enables writing, so every write helper in this class
        // throws InvalidStateException on an array-backed stream.
        if (this.writable) {
            this.stream.writeBlock(buffer, offset, count);
            return;
        }
        throw new InvalidStateException("Write operations are not allowed by this stream");
    }

    public void writeByte2(byte value) {
        if (this.scratch == null) {
            this.scratch = new byte[4];
        }
        byte[] buffer = this.scratch;
        buffer[0] = value;
        writeBlock(buffer, 0, 1);
    }

    public void writeShort(short value) {
        if (this.scratch == null) {
            this.scratch = new byte[4];
        }
        byte[] buffer = this.scratch;
        // value >> 8 supplies the first byte, so the high half is written before the low half.
        buffer[0] = ValueConverter.toByteByType(value >> 8, 9);
        this.scratch[1] = ValueConverter.toByteByType(value, 7);
        writeBlock(this.scratch, 0, 2);
    }

    public void writeBytes(byte[] data) {
        writeBlock(data, 0, data.length);
    }

    /**
     * True once the position reaches or passes the length, for example after all 4 bytes of a
     * 4-byte array have been read.
     */
    public boolean isAtEnd() {
        return getPosition() >= getLength();
    }

    /**
     * Allocates a fresh array on each call, so unlike readScratch results the bytes can be kept;
     * fewer than count remaining bytes throws TlsException.
     */
    public byte[] readBytes(int count) {
        byte[] result = new byte[count];
        if (read(result, 0, count) == count) {
            return result;
        }
        throw new TlsException("buffer underrun");
    }

    public byte readByte2() {
        return readScratch(1)[0];
    }

    /** readByte2 under the name the ServerHello parser uses. */
    public byte readField() {
        return readByte2();
    }

    public void writeUint24(int value) {
        if (this.scratch == null) {
            this.scratch = new byte[4];
        }
        byte[] buffer = this.scratch;
        buffer[0] = ValueConverter.toByteByType(value >> 16, 9);
        byte[] buffer2 = this.scratch;
        buffer2[1] = ValueConverter.toByteByType(value >> 8, 9);
        byte[] buffer3 = this.scratch;
        buffer3[2] = ValueConverter.toByteByType(value, 9);
        writeBlock(this.scratch, 0, 3);
    }

    public short readShort() {
        byte[] bytes = readScratch(2);
        // Example: bytes 1 and 2 combine as (1 << 8) | 2 = 258.
        return ValueConverter.toShortByType((ValueConverter.toIntByType(bytes[0], 6) << 8) | ValueConverter.toIntByType(bytes[1], 6), 9);
    }

    public void writeInt(int value) {
        if (this.scratch == null) {
            this.scratch = new byte[4];
        }
        byte[] buffer = this.scratch;
        buffer[0] = ValueConverter.toByteByType(value >> 24, 9);
        byte[] buffer2 = this.scratch;
        buffer2[1] = ValueConverter.toByteByType(value >> 16, 9);
        byte[] buffer3 = this.scratch;
        buffer3[2] = ValueConverter.toByteByType(value >> 8, 9);
        byte[] buffer4 = this.scratch;
        buffer4[3] = ValueConverter.toByteByType(value, 9);
        writeBlock(this.scratch, 0, 4);
    }

    public int readUint24() {
        byte[] bytes = readScratch(3);
        // Example: bytes 0, 1 and 2 combine as (0 << 16) | (1 << 8) | 2 = 258.
        return (ValueConverter.toIntByType(bytes[0], 6) << 16) | (ValueConverter.toIntByType(bytes[1], 6) << 8) | ValueConverter.toIntByType(bytes[2], 6);
    }

    /**
     * Sets both the length and the position of the underlying source to zero, emptying it for
     * reuse.
     */
    public void resetLimits() {
        this.stream.setLength(0L);
        this.stream.setPosition(0L);
    }

    public byte[] toByteArray() {
        return this.stream.toByteArray();
    }

    @Override
    public boolean canRead() {
        return this.readable;
    }

    @Override
    public boolean canSeek() {
        return this.stream.canSeek();
    }

    @Override
    public boolean canWrite() {
        return this.writable;
    }

    @Override
    public void flush() {
        this.stream.flush();
    }

    @Override
    public long getLength() {
        return this.stream.getLength();
    }

    @Override
    public long getPosition() {
        return this.stream.getPosition();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        // Reads are refused on a stream made by the no-argument constructor.
        if (this.readable) {
            return this.stream.read(buffer, offset, count);
        }
        throw new InvalidStateException("Read operations are not allowed by this stream");
    }

    @Override
    public long seek(long offset, int origin) {
        return this.stream.seek(offset, origin);
    }

    @Override
    public void setLength(long length) {
        this.stream.setLength(length);
    }

    @Override
    public void setPosition(long position) {
        this.stream.setPosition(position);
    }
}
