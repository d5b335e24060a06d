/*
 * Builds a fixed 17-byte header chunk: type code, height and width as 32-bit big-endian values,
 * then five single bytes for kind, flags, two reserved slots and format. Values come either from
 * CodingParams through the second constructor or from the setters; the no-argument constructor
 * leaves every field zero. Height is written before width, so the field order differs from the
 * order the constructor assigns them.
 */
package app.chunk;

import j2k.header.CodingParams;
import app.geometry.util.BigEndianCodec;

public class HeaderChunk extends Chunk {
    private long width;
    private long height;
    private byte kind;
    private int flags;
    private byte reserved1;
    private byte reserved2;
    private byte format;

    public HeaderChunk() {
    }

    /**
     * Maps bit depth to kind, color space to flags, length to width, offset to height and the
     * params' flags to format; both reserved bytes start at zero.
     */
    public HeaderChunk(CodingParams params) {
        kind = params.getBitDepth();
        flags = params.getColorSpace();
        reserved1 = 0;
        reserved2 = 0;
        width = params.getLength();
        height = params.getOffset();
        format = params.getFlags();
    }


    @Override
    protected final byte[] toBytes() {
        // 17 bytes are 4 for the type code, 8 for the two sizes and 5 single bytes.
        byte[] chunk = new byte[17];
        BigEndianCodec.writeIntFromLong(1229472850, chunk, 0);
        BigEndianCodec.writeIntFromLong(this.height, chunk, 4);
        BigEndianCodec.writeIntFromLong(this.width, chunk, 8);
        chunk[12] = this.kind;
        // Only the low byte of the int flags is stored, so 0x1FF becomes 0xFF.
        chunk[13] = (byte) this.flags;
        chunk[14] = this.reserved1;
        chunk[15] = this.reserved2;
        chunk[16] = this.format;
        return chunk;
    }

    public byte getKind() {
        return kind;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public int getFlags() {
        return flags;
    }

    public void setReserved1(byte reserved1) {
        this.reserved1 = reserved1;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public void setReserved2(byte reserved2) {
        this.reserved2 = reserved2;
    }

    public void setFormat(byte format) {
        this.format = format;
    }

    public long getWidth() {
        return width;
    }

    public byte getFormat() {
        return format;
    }

    public long getHeight() {
        return height;
    }
}
