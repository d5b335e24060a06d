/*
 * Resource entry that carries one boolean, written as a fixed four-byte type tag and then a single
 * byte, 1 for true or 0 for false.
 */
package a.a.a.x5.values;

import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;

public final class BooleanValue extends ResourceEntry {
    private boolean value;

    public BooleanValue(ClassIdentifier classID) {
        super(classID);
    }

    /**
     * Factory that sets the value right after construction; the public constructor on its own
     * leaves it false.
     */
    public static BooleanValue create(ClassIdentifier classID, boolean value) {
        BooleanValue instance = new BooleanValue(classID);
        instance.value = value;
        return instance;
    }

    @Override // app.psd.resource.ResourceEntry
    public final int getDataSize() {
        // Adds one byte for the flag to the base getTotalSize(); this must stay in step with the
        // single writeByte in writeBody.
        return getTotalSize() + 1;
    }

    @Override // app.psd.resource.ResourceEntry
    protected final void writeBody(SeekableStream m) {
        m.writeBytes(BigEndianCodec.intToBytes(1651470188));
        m.writeByte(this.value ? (byte) 1 : (byte) 0);
    }

    public final boolean getValue() {
        return this.value;
    }

    public final void setValue(boolean z) {
        this.value = z;
    }
}
