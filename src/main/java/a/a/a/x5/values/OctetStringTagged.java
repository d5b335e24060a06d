/*
 * Raw byte payload written after an integer tag chosen by the caller, rather than a fixed one, and
 * without a length prefix.
 */
package a.a.a.x5.values;

import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;

public final class OctetStringTagged extends ResourceEntry {
    private byte[] data;
    /**
     * Set once in the constructor and written as the body's first four bytes.
     */
    private final int tagNumber;

    public OctetStringTagged(ClassIdentifier classID, int tagNumber) {
        super(classID);
        this.tagNumber = tagNumber;
    }

    @Override // app.psd.resource.ResourceEntry
    public final int getDataSize() {
        int totalSize = getTotalSize();
        byte[] bArr = this.data;
        // Null data adds nothing, so the size is then just getTotalSize().
        return bArr != null ? totalSize + bArr.length : totalSize;
    }

    @Override // app.psd.resource.ResourceEntry
    protected final void writeBody(SeekableStream m) {
        m.writeBytes(BigEndianCodec.intToBytes(this.tagNumber));
        // The bytes go out as stored, and the stored array is the one the caller passed, so
        // changes the caller makes to it later alter what is written.
        m.writeBytes(this.data);
    }

    public final void setData(byte[] bArr) {
        this.data = bArr;
    }
}
