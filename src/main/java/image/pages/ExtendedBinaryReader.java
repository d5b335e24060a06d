/*
 * Reads binary data from a stream that is wrapped in a SyncedStream unless it already is one,
 * because readBlockAt casts the base stream to that type to lock on its content. On top of the
 * base reader it adds position queries and seeking, reads of fixed-size blocks into independent
 * in-memory readers, byte-swapped 16- and 32-bit reads, a big-endian 24-bit read, and fixed-length
 * and zero-terminated strings.
 */
package image.pages;

import app.text.buffer.Encoding;
import app.text.buffer.TextBuilder;
import a.a.a.x5.b.a.convert.ValueConverter;
import io.synced.SyncedStream;
import app.convert.Disposable2;
import app.io.files.ByteArraySource;
import app.io.files.Stream;

public class ExtendedBinaryReader extends app.io.BinaryReader implements Disposable2 {
    @Override
    public void release(boolean z) {
        super.release(z);
    }

    public ExtendedBinaryReader(Stream stream) {
        // Passing a SyncedStream directly keeps it from being wrapped a second time.
        super(!ValueConverter.isInstanceOfType(stream, SyncedStream.class) ? new SyncedStream(stream) : stream);
    }

    public long getPosition() {
        return this.getBaseStream().getPosition();
    }

    public ExtendedBinaryReader readSubBlock(int i) {
        return new ExtendedBinaryReader(new SyncedStream(new ByteArraySource(this.readBytes(i))));
    }

    public ExtendedBinaryReader readBlockAt(long j, int i) {
        // Locking on the stream's content serializes this seek, read and restore sequence with any
        // other code synchronized on the same object.
        synchronized (((SyncedStream) this.getBaseStream()).getContent()) {
            long position = this.getPosition();
            this.seek(j);
            ByteArraySource byteArraySource = new ByteArraySource(this.readBytes(i));
            // Restoring the saved position leaves the caller's read position unchanged by this
            // random-access read.
            this.seek(position);
            return new ExtendedBinaryReader(byteArraySource);
        }
    }

    public void seek(long j) {
        // Setting the position is skipped when it already matches.
        if (this.getPosition() != j) {
            this.getBaseStream().setPosition(j);
        }
    }

    public int readUInt24() {
        // Java evaluates the operands left to right, so the first byte read becomes the high byte:
        // bytes 0x01, 0x02, 0x03 give 0x010203. The masks stop sign extension, so the result is in
        // 0..16777215.
        return ((this.readByte() & 255) << 16) | ((this.readByte() & 255) << 8) | (this.readByte() & 255);
    }

    public short readShortLE() {
        short readInt16 = this.readInt16();
        // Swaps the two bytes of the value from readInt16: 0x1234 becomes 0x3412.
        return (short) (((readInt16 >>> 8) & 255) | ((readInt16 & 255) << 8));
    }

    public int readIntLE() {
        int readInt32 = this.readInt32();
        // Reverses all four bytes: 0x11223344 becomes 0x44332211 (0x44 moved to the top, 0x11
        // shifted down unsigned, 0x22 and 0x33 swapped in the middle).
        return (readInt32 & 255) << 24 | (readInt32 >>> 24 | ((readInt32 >> 16) & 255) << 8 | ((readInt32 >> 8) & 255) << 16);
    }

    public String readStringOfLength(int i) {
        byte[] readBytes = this.readBytes(i);
        return Encoding.getDefault().decode(readBytes, 0, readBytes.length);
    }

    public ExtendedBinaryReader duplicate() {
        return new ExtendedBinaryReader(new SyncedStream(this.getBaseStream()));
    }

    public String readCString() {
        TextBuilder textBuilder = new TextBuilder();
        while (true) {
            byte readSByte = this.readSByte();
            if (readSByte == (byte) 0) {
                return textBuilder.toString();
            }
            // Reading stops at the first zero byte, which is consumed but not added. A signed byte
            // above 0x7F is sign-extended by the char cast, so 0x80 becomes U+FF80.
            textBuilder.append((char) readSByte);
        }
    }
}
