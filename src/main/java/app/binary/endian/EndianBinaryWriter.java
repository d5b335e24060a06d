/*
 * Writes primitive values and strings to a Stream in the byte order of the ByteConverter it was
 * given. For each numeric write, the converter fills the front of a shared scratch buffer.
 * writeRaw then checks the disposed flag and sends just that many bytes. Strings are passed
 * through the Encoding and written as raw bytes.
 */
package app.binary.endian;

import app.convert.Disposable2;
import app.io.files.Stream;
import app.text.buffer.Encoding;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.convert.ObjectDisposedException;

public class EndianBinaryWriter implements Disposable2 {
    private boolean disposed = false;
    /**
     * Scratch space reused by every fixed-size write; 16 bytes covers the widest value written,
     * which is 8 bytes.
     */
    private byte[] buffer = new byte[16];
    private char[] charBuffer = new char[1];
    private Stream stream;
    private ByteConverter converter;
    private Encoding encoding;
    private final boolean leaveOpen;

    /**
     * Arguments are checked in the order converter, output, encoding, then writability, so the
     * first failing one decides the exception. Fields are set only once every check passes.
     */
    public EndianBinaryWriter(ByteConverter converter, Stream output, Encoding enc, boolean keepOpen) {
        if (converter == null) {
            throw new NullArgumentException("bitConverter");
        } else if (output == null) {
            throw new NullArgumentException("stream");
        } else if (enc == null) {
            throw new NullArgumentException("encoding");
        } else if (output.canWrite()) {
            this.stream = output;
            this.converter = converter;
            this.encoding = enc;
            this.leaveOpen = keepOpen;
        } else {
            throw new ArgumentException("Stream isn't writable", "stream");
        }
    }

    /**
     * Uses Encoding.getDefault() for string writes.
     */
    public EndianBinaryWriter(ByteConverter converter, Stream output, boolean keepOpen) {
        this(converter, output, Encoding.getDefault(), keepOpen);
    }

    /**
     * Every write ends here, so a write after disposal throws ObjectDisposedException, although by
     * then the converter has already filled the scratch buffer.
     */
    private void writeRaw(byte[] data, int count) {
        checkNotDisposed();
        this.stream.writeBlock(data, 0, count);
    }

    private void checkNotDisposed() {
        if (this.disposed) {
            throw new ObjectDisposedException("EndianBinaryWriter");
        }
    }

    public void writeByte(byte value) {
        this.buffer[0] = value;
        writeRaw(this.buffer, 1);
    }

    public void writeInt32(int value) {
        this.converter.writeInt32(value, this.buffer, 0);
        writeRaw(this.buffer, 4);
    }

    public void close() {
        dispose();
    }

    @Override
    public void dispose() {
        if (!this.disposed && this.leaveOpen) {
            flush();
            this.disposed = true;
            this.stream.dispose();
        }
    }

    public void seek(int offset, int origin) {
        checkNotDisposed();
        this.stream.seek(offset, origin);
    }

    public void writeInt64(long value) {
        this.converter.writeInt64(value, this.buffer, 0);
        writeRaw(this.buffer, 8);
    }

    /**
     * Writes only the encoded bytes, with no length prefix or terminator, so a reader must learn
     * the length some other way.
     */
    public void writeString(String value) {
        if (value == null) {
            throw new NullArgumentException("value");
        }
        checkNotDisposed();
        byte[] encoded = this.encoding.getBytes(value);
        writeRaw(encoded, encoded.length);
    }

    public void writeInt16(short value) {
        this.converter.writeInt16(value, this.buffer, 0);
        writeRaw(this.buffer, 2);
    }

    public void writeUInt16(int value) {
        this.converter.writeUInt16(value, this.buffer, 0);
        writeRaw(this.buffer, 2);
    }

    public void writeUInt32(long value) {
        this.converter.writeUInt32(value, this.buffer, 0);
        writeRaw(this.buffer, 4);
    }

    public void flush() {
        checkNotDisposed();
        this.stream.flush();
    }
}
