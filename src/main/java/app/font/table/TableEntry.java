/*
 * Describes one font table by its tag, decoded as ASCII from the constructor's 4 bytes, plus its
 * offset and length. It also holds the table's bytes once FontReader copies them in. onParsed does
 * nothing here and is overridden by NameTable to decode those bytes.
 */
package app.font.table;

import a.a.a.x5.b.a.array.ByteConverter;
import app.text.buffer.Encoding;

public class TableEntry {

    private String name;

    private long offset, length;

    public TableEntry(byte[] data, long offset, long length) {
        ByteConverter.readIntegerUnsigned(data, 0);
        this.name = Encoding.getAscii().decode(data);
        this.offset = offset;
        this.length = length;
    }

    private byte[] valueHolder;

    public void setData(byte[] data) {
        valueHolder = data;
    }

    public void onParsed() {
    }

    public String getName() {
        return name;
    }

    public long getOffset() {
        return offset;
    }

    public long getLength() {
        return length;
    }

    public byte[] getData() {
        return valueHolder;
    }
}
