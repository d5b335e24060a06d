/*
 * Wraps a seekable stream, rewound to position 0, in a `BinaryReader`. Multi-byte reads are turned
 * big-endian by reversing the bytes the reader returns. The array helpers first bound-check the
 * count, then normalize 8- and 16-bit samples to 0..1 and convert s15Fixed16 words to floats.
 * `seek` moves the underlying stream so tag types can jump to offsets inside a tag.
 */
package app.color.transform;
import app.convert.ArgumentNullException;

import app.convert.ArrayView;
import app.convert.ByteConverter;
import app.io4.BinaryReader;
import app.io4.SeekableStream;

/**
 * 辅助读取ICC标签（大端字节序）
 */
public final class IccTagReader {

    private BinaryReader reader;

    public IccTagReader(SeekableStream stream) {
        stream.setPosition(0L);
        this.reader = new BinaryReader(stream);
    }

    public final long readPosition() {
        return this.reader.getStream().length();
    }

    public final byte readUInt8() {
        return this.reader.readByte();
    }

    public final long readUInt32() {
        // The word is turned into bytes, reversed and reinterpreted, which swaps its byte order
        // relative to `BinaryReader`'s own.
        byte[] a = ByteConverter.longToIntBytes(this.reader.readUInt32());
        ArrayView.reverseAll(ArrayView.wrap(a));
        return ByteConverter.readUnsignedInt(a, 0);
    }

    public final int readInt32() {
        byte[] a = ByteConverter.intToBytes(this.reader.readInt32());
        ArrayView.reverseAll(ArrayView.wrap(a));
        return ByteConverter.readInt(a, 0);
    }

    public final long readUInt64() {
        byte[] a = ByteConverter.longToBytes(this.reader.readInt64());
        ArrayView.reverseAll(ArrayView.wrap(a));
        return ByteConverter.readLongBits(a, 0);
    }

    private void checkCount(int count, int bytesPerItem) {
        // Rejects negative counts and totals larger than the whole stream length. The long
        // multiply keeps a count such as 0x40000000 with 4 bytes each from overflowing int.
        if (count < 0 || (long) count * bytesPerItem > this.reader.getStream().length()) {
            throw new ArgumentNullException();
        }
    }

    public final float[] readUInt8Array(int count) {
        checkCount(count, 1);
        float[] rlt = new float[count];
        for (int i = 0; i < count; i++) {
            // Dividing by 255 maps byte 0 to 0.0 and byte 255 to 1.0.
            rlt[i] = (readUInt8() & 0xFF) / 255f;
        }
        return rlt;
    }

    public final float[] readUInt16Array(int count) {
        checkCount(count, 2);
        float[] rlt = new float[count];
        for (int i = 0; i < count; i++) {
            rlt[i] = (readUInt16() & 0xFFFF) / 65535f;
        }
        return rlt;
    }

    public final float[] readS15Fixed16Array(int count) {
        checkCount(count, 4);
        float[] rlt = new float[count];
        for (int i = 0; i < count; i++) {
            // The int cast restores the sign before dividing by 65536. For example, 0x00018000
            // gives 1.5 and 0xFFFF0000 gives -1.0.
            rlt[i] = (int) readUInt32() / 65536f;
        }
        return rlt;
    }

    public final long[] readOffsetTable(int count) {
        // Reads exactly five consecutive 32-bit words, the offsets `LutBtoAType.read` consumes.
        long[] rlt = new long[5];
        for (int i = 0; i < 5; i++) {
            rlt[i] = readUInt32();
        }
        return rlt;
    }

    public final int readUInt16() {
        // Combines the two bytes with a[0] as the high byte, giving a value in 0..65535.
        byte[] a = ByteConverter.intToShortBytes(this.reader.readInt16());
        int h = (a[0] & 0xFF) << 8;
        return a[1] & 0xFF | h;
    }

    public final byte[] readBytes(int count) {
        return this.reader.readBytes(count);
    }

    public final void seek(long value) {
        this.reader.getStream().setPosition(value);
    }

}
