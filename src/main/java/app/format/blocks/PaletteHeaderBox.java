package app.format.blocks;

import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;

/**
 * Four ints plus a kind byte and a version byte, written after the base fields.
 */
public final class PaletteHeaderBox extends Annotation2 {
    private int left2, top2, right2, bottom2;
    private byte kind, version;

    public PaletteHeaderBox() {
        // The base-class value 36 is passed through unchanged.
        super(36);
    }

    public final void setLeft2(int left2) {
        this.left2 = left2;
    }

    public final void setTop2(int top2) {
        this.top2 = top2;
    }

    public final void setRight2(int right2) {
        this.right2 = right2;
    }

    public final void setBottom2(int bottom2) {
        this.bottom2 = bottom2;
    }

    public final void setKind(byte kind) {
        this.kind = kind;
    }

    public final void setVersion(byte version) {
        this.version = version;
    }

    /**
     * Order: base fields, then version, then kind (one byte each), then left, top, right and
     * bottom as big-endian ints. That adds 18 bytes.
     */
    @Override
    public final void writeContent(SeekableStream stream) {
        writeFields(stream);
        stream.writeByte(version);
        stream.writeByte(kind);
        stream.writeBytes(BigEndianCodec.intToBytes(left2));
        stream.writeBytes(BigEndianCodec.intToBytes(top2));
        stream.writeBytes(BigEndianCodec.intToBytes(right2));
        stream.writeBytes(BigEndianCodec.intToBytes(bottom2));
    }

    public final byte getKind() {
        return kind;
    }

    public final int getLeft2() {
        return left2;
    }

    public final int getTop2() {
        return top2;
    }

    public final int getRight2() {
        return right2;
    }

    public final int getBottom2() {
        return bottom2;
    }
}
