/*
 * Mutable record of one block: a kind byte, a short count, separate key and value byte arrays, an
 * array of SampleHeader records and a long offsets array. Nothing ties count to the arrays'
 * lengths. Setters store references as given, so callers that need these values to stay consistent
 * must set them together.
 */
package a.a.a.x5.b.a.codec;

public class PayloadBlock {

    private byte kind;
    private short count;
    private byte[] keyBytes;
    private byte[] valueBytes;
    private SampleHeader[] records;
    private long[] offsets;

     public void setKind(byte kind) {
        this.kind = kind;
    }

    public void setCount(short count) {
        this.count = count;
    }

    public void setKeyBytes(byte[] keyBytes) {
        this.keyBytes = keyBytes;
    }

    public void setOffsets(long[] offsets) {
        this.offsets = offsets;
    }

    public void setRecords(SampleHeader[] records) {
        this.records = records;
    }

    public byte[] getKeyBytes() {
        return keyBytes;
    }

    public void setValueBytes(byte[] valueBytes) {
        this.valueBytes = valueBytes;
    }

    public byte[] getValueBytes() {
        return valueBytes;
    }

    public SampleHeader[] getRecords() {
        return records;
    }

    public long[] getOffsets() {
        return offsets;
    }

    public byte getKind() {
        return kind;
    }

    public short getCount() {
        return count;
    }

}
