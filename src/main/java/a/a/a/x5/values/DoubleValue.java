/*
 * Resource entry that carries one double, written as a fixed four-byte type tag and then the eight
 * bytes that BigEndianCodec.doubleToBytes produces.
 */
package a.a.a.x5.values;

import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;

public final class DoubleValue extends ResourceEntry {
    private double value;

    public DoubleValue(ClassIdentifier classID) {
        super(classID);
    }

    /**
     * Factory that sets the value; the constructor on its own leaves it 0.0.
     */
    public static DoubleValue create(ClassIdentifier classID, double value) {
        DoubleValue doubleValue = new DoubleValue(classID);
        doubleValue.value = value;
        return doubleValue;
    }

    @Override // app.psd.resource.ResourceEntry
    public final int getDataSize() {
        // Adds eight bytes for the double to getTotalSize(), matching what writeBody emits after
        // the tag; if one changes, the other must change too.
        return getTotalSize() + 8;
    }

    @Override // app.psd.resource.ResourceEntry
    protected final void writeBody(SeekableStream m) {
        m.writeBytes(BigEndianCodec.intToBytes(1685026146));
        m.writeBytes(BigEndianCodec.doubleToBytes(this.value));
    }

    public final double getValue() {
        return this.value;
    }

    public final void setValue(double d) {
        this.value = d;
    }
}
