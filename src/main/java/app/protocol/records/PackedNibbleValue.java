/*
 * Keeps a byte both as given (raw) and split into high and low parts, with equality, hashing and
 * state copying over all three. The constructor chosen decides how the parts relate to raw, and
 * pack() rebuilds a byte from high and low only.
 */
package app.protocol.records;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.BaseHolder;

public final class PackedNibbleValue extends BaseHolder<PackedNibbleValue> {
    private byte high;
    private byte low;
    private byte raw;

    public PackedNibbleValue() {
    }

    /**
     * Sets low and raw to b and high to 0, so pack() returns b itself.
     */
    public PackedNibbleValue(byte b, byte unused) {
        this.low = b;
        this.high = 0;
        this.raw = (byte) (b | 0);
    }

    // Splits the raw byte into its upper nibble and its two lowest bits.
    public PackedNibbleValue(byte b) {
        // Masking with 255 first keeps the shift unsigned: (byte) 0xF1 gives high 15, where b >> 4
        // alone would give -1.
        int i = b & 255;
        this.high = (byte) (i >> 4);
        // Bits 2 and 3 are not kept, so 0x5E gives high 5, low 2, and pack() returns 0x52 while
        // raw stays 0x5E.
        this.low = (byte) (i & 3);
        this.raw = b;
    }

    public final byte getRaw() {
        return this.raw;
    }

    public final byte pack() {
        return (byte) (((this.high & 255) << 4) | (this.low & 255));
    }

    @Override
    public final boolean equals(Object obj) {
        if (ArrayUtil.isSame(null, obj)) {
            return false;
        }
        if (ArrayUtil.isSame(this, obj)) {
            return true;
        }
        if (!(obj instanceof PackedNibbleValue)) {
            return false;
        }
        PackedNibbleValue other = (PackedNibbleValue) obj;
        return other.high == this.high && other.low == this.low && other.raw == this.raw;
    }

    @Override
    public final int hashCode() {
        // raw fills bits 16 to 23, high 8 to 15 and low 0 to 7; each mask stops a negative byte's
        // sign bits spreading into the others.
        return ((this.raw & 255) << 16) | ((this.high & 255) << 8) | (this.low & 255);
    }

    @Override
    public final Object cloneState() {
        PackedNibbleValue packedNibbleValue = new PackedNibbleValue();
        copyTo(packedNibbleValue);
        return packedNibbleValue;
    }

    @Override
    public final void copyState(Object obj) {
        // Throws ClassCastException when obj is not a PackedNibbleValue, and NullPointerException
        // from copyTo when it is null.
        copyTo((PackedNibbleValue) obj);
    }

    public final void copyTo(PackedNibbleValue other) {
        other.high = this.high;
        other.low = this.low;
        other.raw = this.raw;
    }
}
