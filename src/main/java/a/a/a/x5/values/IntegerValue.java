/*
 * Resource entry that carries one int, written as a fixed four-byte type tag and then the value's
 * four bytes from BigEndianCodec.intToBytes.
 */
package a.a.a.x5.values;

import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;

public final class IntegerValue extends ResourceEntry {
    private int value;

    public IntegerValue(ClassIdentifier classID) {
        super(classID);
    }

    /**
     * Factory that sets the value; the constructor on its own leaves it 0.
     */
    public static IntegerValue create(ClassIdentifier classID, int value) {
        IntegerValue instance = new IntegerValue(classID);
        instance.value = value;
        return instance;
    }

    @Override // app.psd.resource.ResourceEntry
    public final int getDataSize() {
        // Adds four bytes for the int to getTotalSize(), matching the second intToBytes call in
        // writeBody.
        return getTotalSize() + 4;
    }

    @Override // app.psd.resource.ResourceEntry
    protected final void writeBody(SeekableStream m) {
        m.writeBytes(BigEndianCodec.intToBytes(1819242087));
        m.writeBytes(BigEndianCodec.intToBytes(this.value));
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int i) {
        this.value = i;
    }
}
