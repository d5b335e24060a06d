/*
 * Base for one image resource block: writeTo emits the block header (signature, id, padded name,
 * data length), lets the subclass write its data, then pads the data to even length, and
 * getTotalSize computes the byte count of that layout. Subclasses supply getDataLength and
 * writeData, and may override the prepareWrite, handleVersionOne and handleDefault hooks.
 */
package app.psd.document;

import a.a.a.x5.b.a.array.StringUtils2;
import app.geometry.util.BigEndianCodec;
import app.text.buffer.Encoding;
import app.imaging.SeekableStream;

public abstract class ImageResource {
    private short resourceId;
    private String name;

    /**
     * Version 1 runs handleVersionOne and any other value runs handleDefault; both do nothing
     * unless a subclass overrides them.
     */
    public final void selectHandler(int version) {
        if (version == 1) {
            handleVersionOne();
        } else {
            handleDefault();
        }
    }

    protected void handleVersionOne() {
    }

    public abstract int getDataLength();

    /**
     * Sums the name field, 10 fixed bytes (4 signature, 2 id, 4 length) and the data padded to
     * even. The name field is the length byte plus the name bytes, padded to even, and a null name
     * takes 2 bytes. Example: a 3-byte name gives 3+0+1=4 and 5 data bytes round up to 6, so the
     * total is 4+10+6=20.
     */
    public final int getTotalSize() {
        String str = this.name;
        int i = 2;
        if (str != null) {
            int byteLength = Encoding.getInstance().byteLength(this.name);
            i = ((byteLength + ((byteLength + 1) % 2)) + 1) + 0;
        }
        int dataLength = getDataLength();
        int i2 = dataLength % 2 != 0 ? dataLength + 1 : dataLength;
        return (i + 10) + i2;
    }

    public final short getResourceId() {
        return this.resourceId;
    }

    public void prepareWrite() {
    }

    protected void handleDefault() {
    }

    public final void setResourceId(short value) {
        this.resourceId = value;
    }

    public final void setName(String value) {
        this.name = value;
    }

    public final void writeTo(SeekableStream stream) {
        prepareWrite();
        // "8BIM" signature
        stream.writeBytes(BigEndianCodec.intToBytes(943868237));
        stream.writeBytes(BigEndianCodec.shortToBytes(this.resourceId));
        // A null or empty name is written as two zero bytes; otherwise it is written as a
        // length-prefixed string capped at 255 bytes and padded so that prefix plus text is even.
        // For example, 4 bytes of text make 5 and gain one zero byte.
        if (StringUtils2.isNullOrEmpty(this.name)) {
            stream.writeBytes(new byte[2]);
        } else {
            byte[] encode = Encoding.getInstance().encode(this.name);
            int length = encode.length;
            if (length > 255) {
                length = 255;
            }
            stream.writeByte((byte) length);
            stream.write(encode, 0, length);
            int i = length + 1;
            if (i % 2 != 0) {
                stream.writeByte((byte) 0);
            }
        }
        stream.writeBytes(BigEndianCodec.intToBytes(getDataLength()));
        writeData(stream);
        // Odd-length data gets one zero pad byte so that the block's total length stays even.
        if (getDataLength() % 2 != 0) {
            stream.writeByte((byte) 0);
        }
    }

    protected abstract void writeData(SeekableStream seekableStream);
}
