/*
 * Holds a header object, the raw header bytes and the pattern bits, on top of what LengthHolder
 * carries.
 */
package app.protocol.records;

/**
 * META_CREATEPATTERNBRUSH: the Bitmap16 header, its 18 reserved bytes and the pattern bits.
 */
public class BitmapDataRecord extends LengthHolder {
    /**
     * Final and created with the record, so getHeader is never null and callers fill it in place;
     * headerBytes and data start null.
     */
    private final DataHeader0 header = new DataHeader0();
    private byte[] headerBytes;
    private byte[] data;

    public final DataHeader0 getHeader() {
        return this.header;
    }

    public final byte[] getHeaderBytes() {
        return this.headerBytes;
    }

    public final void setHeaderBytes(byte[] value) {
        this.headerBytes = value;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final void setData(byte[] value) {
        this.data = value;
    }
}
