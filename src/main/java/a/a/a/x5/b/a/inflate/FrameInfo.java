package a.a.a.x5.b.a.inflate;

/**
 * One multiple-component transform record: the index of its element type (into
 * BlockSizes.BLOCK_SIZES), its raw data and the data length in bytes.
 */
public class FrameInfo {
    private int sizeIndex;
    private byte[] data;
    private long length;

    public int getSizeIndex() {
        return sizeIndex;
    }

    public void setSizeIndex(int value) {
        sizeIndex = value;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        data = value;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long value) {
        length = value;
    }
}
