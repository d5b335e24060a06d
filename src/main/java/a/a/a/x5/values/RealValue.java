/*
 * Resource entry that holds an int and a double, written after a fixed tag as four bytes for the
 * int and then eight bytes for the double.
 */
package a.a.a.x5.values;

import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;

public final class RealValue extends ResourceEntry {
    private int mantissa;
    private double fraction;

    public RealValue(ClassIdentifier classID) {
        super(classID);
    }

    /**
     * Factory that sets both parts; the constructor on its own leaves them at 0 and 0.0.
     */
    public static RealValue create(ClassIdentifier classID, int mantissa, double fraction) {
        RealValue realValue = new RealValue(classID);
        realValue.mantissa = mantissa;
        realValue.fraction = fraction;
        return realValue;
    }

    @Override // app.psd.resource.ResourceEntry
    public final int getDataSize() {
        // Four bytes for mantissa plus eight for fraction gives 12 bytes over getTotalSize(), in
        // the same order writeBody writes them.
        return getTotalSize() + 4 + 8;
    }

    @Override // app.psd.resource.ResourceEntry
    protected final void writeBody(SeekableStream m) {
        m.writeBytes(BigEndianCodec.intToBytes(1433302086));
        m.writeBytes(BigEndianCodec.intToBytes(this.mantissa));
        m.writeBytes(BigEndianCodec.doubleToBytes(this.fraction));
    }

    public final double getFraction() {
        return this.fraction;
    }

    public final void setMantissa(int i) {
        this.mantissa = i;
    }

    public final void setFraction(double d) {
        this.fraction = d;
    }
}
