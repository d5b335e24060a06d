/*
 * Resource entry for a byte payload, written as a fixed tag, a four-byte length and then the
 * bytes; null data is written as length zero with no bytes after it.
 */
package a.a.a.x5.values;

import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;

public final class OctetStringValue extends ResourceEntry {
    private byte[] data;

    public OctetStringValue(ClassIdentifier classID) {
        super(classID);
    }

    @Override // app.psd.resource.ResourceEntry
    public final int getDataSize() {
        // The 4 counts the length prefix, which is there even when data is null; for example, 10
        // bytes of data give getTotalSize() + 14, and null data gives getTotalSize() + 4.
        int totalSize = getTotalSize() + 4;
        byte[] bArr = this.data;
        return bArr != null ? totalSize + bArr.length : totalSize;
    }

    @Override // app.psd.resource.ResourceEntry
    protected final void writeBody(SeekableStream m) {
        m.writeBytes(BigEndianCodec.intToBytes(1952740449));
        if (this.data != null) {
            m.writeBytes(BigEndianCodec.intToBytes(this.data.length));
            m.writeBytes(this.data);
            return;
        }
        // Four zero bytes encode length 0, matching the size computed for null data.
        m.writeBytes(new byte[4]);
    }

    public final byte[] getData() {
        return this.data;
    }

    public final void setData(byte[] bArr) {
        this.data = bArr;
    }
}
