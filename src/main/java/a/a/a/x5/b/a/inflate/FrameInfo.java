/*
 * Plain mutable holder for one transform record, filled through setters: element type index, raw
 * bytes and byte length, plus record index and array type. length is stored apart from
 * data.length, and only callers keep the two in step.
 */
package a.a.a.x5.b.a.inflate;

/**
 * One multiple-component transform record: the index of its element type (into
 * BlockSizes.BLOCK_SIZES), its raw data and the data length in bytes; also the record's index
 * (Imct's low byte) and array type (decorrelation 1, offsets 2).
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

    private int index;
    private int arrayType;

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        index = value;
    }

    public int getArrayType() {
        return arrayType;
    }

    public void setArrayType(int value) {
        arrayType = value;
    }
}
