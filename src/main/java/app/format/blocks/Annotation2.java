/*
 * Holds a rectangle given by top, left, bottom and right edges, two single-byte flags, a byte
 * payload and a fixed data size, and writes the shared header fields to a stream. Subclasses
 * supply writeContent, and writeFields is the package-level helper that emits the common fields.
 * The rectangle can be set edge by edge or from an IntRect, and it is read back the same two ways.
 */
package app.format.blocks;

import a.a.a.x5.b.a.array.MathOps;
import app.geometry.util.BigEndianCodec;
import app.imaging.IntRect;
import app.imaging.SeekableStream;
import app.convert.ArgumentOutOfRangeException;

public abstract class Annotation2 {
    private int top;
    private int left;
    private int bottom;
    private int right;
    private byte firstFlag;
    private byte secondFlag;
    private byte[] data;
    private final int dataSize;

    /**
     * Only 0, 0x14 and 0x24 are accepted. Any other size throws ArgumentOutOfRangeException before
     * the field is set, so an instance always carries one of those three values.
     */
    protected Annotation2(int dataSize) {
        if (dataSize != 0 && dataSize != 0x14 && dataSize != 0x24) {
            throw new ArgumentOutOfRangeException("dataSize");
        }
        this.dataSize = dataSize;
    }

    /**
     * Width and height are absolute values, so left 10 and right 4 give a width of 6. getRect
     * instead passes the signed difference, which is -6 in that case.
     */
    public final int getWidth() {
        return MathOps.absInt(right - left);
    }

    public abstract void writeContent(SeekableStream stream);

    public final int getHeight() {
        return MathOps.absInt(bottom - top);
    }

    public final int getBottom() {
        return bottom;
    }

    public final int getDataSize() {
        return dataSize;
    }

    public final int getLeft() {
        return left;
    }

    public final int getRight() {
        return right;
    }

    public final int getTop() {
        return top;
    }

    public final byte getSecondFlag() {
        return secondFlag;
    }

    public final byte getFirstFlag() {
        return firstFlag;
    }

    public final IntRect getRect() {
        return new IntRect(left, top, right - left, bottom - top);
    }

    public final byte[] getData() {
        return data;
    }

    public final void setRect(IntRect rect) {
        left = rect.x();
        top = rect.y();
        right = rect.right();
        bottom = rect.bottom();
    }

    public final void setSecondFlag(byte value) {
        secondFlag = value;
    }

    public final void setFirstFlag(byte value) {
        firstFlag = value;
    }

    /**
     * Emits the size first, then the edges in top, left, bottom, right order through the
     * big-endian codec, then the two flags as one byte each. The data array is not written here.
     */
    final void writeFields(SeekableStream stream) {
        stream.writeBytes(BigEndianCodec.intToBytes(dataSize));
        stream.writeBytes(BigEndianCodec.intToBytes(top));
        stream.writeBytes(BigEndianCodec.intToBytes(left));
        stream.writeBytes(BigEndianCodec.intToBytes(bottom));
        stream.writeBytes(BigEndianCodec.intToBytes(right));
        stream.writeByte(firstFlag);
        stream.writeByte(secondFlag);
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final void setBottom(int value) {
        bottom = value;
    }

    public final void setLeft(int value) {
        left = value;
    }

    public final void setRight(int value) {
        right = value;
    }

    public final void setTop(int value) {
        top = value;
    }
}
