/*
 * Immutable colour built from one packed int, with its four bytes split out once at construction
 * and kept beside the full value. New instances come from copy, which uses the private copying
 * constructor; copyFrom always throws.
 */
package app.protocol.packets;

import app.convert.NotSupportedException;
import a.a.a.x5.b.a.convert.BaseHolder;

public final class PackedColor extends BaseHolder<PackedColor> {
    private final byte red;
    private final byte green;
    private final byte blue;
    private final byte alpha;
    private final int value;

    public PackedColor() {
        this.red = (byte)0;
        this.green = (byte)0;
        this.blue = (byte)0;
        this.alpha = (byte)0;
        this.value = 0;
    }

    // Splits the packed value into its four bytes, lowest byte first.
    public PackedColor(int v) {
        this.red = (byte)(v & 255);
        this.green = (byte)((v >> 8) & 255);
        this.blue = (byte)((v >> 16) & 255);
        // v is widened to long before the mask, so bits 24 to 31 come out as 0 to 255 before the
        // byte cast; for v = 0x11223344 red is 0x44, green 0x33, blue 0x22 and alpha 0x11.
        this.alpha = (byte)((v & 4278190080L) >> 24);
        this.value = v;
    }

    private PackedColor(PackedColor other) {
        this.red = other.red;
        this.green = other.green;
        this.blue = other.blue;
        this.alpha = other.alpha;
        this.value = other.value;
    }

    public final int getValue() {
        return this.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        // Compares all five fields; a default instance equals new PackedColor(0), since both hold
        // zeros throughout.
        if (!(obj instanceof PackedColor)) return false;
        PackedColor other = (PackedColor)obj;
        return other.red == this.red
            && other.green == this.green
            && other.blue == this.blue
            && other.alpha == this.alpha
            && other.value == this.value;
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    @Override
    public final Object copy() {
        return new PackedColor(this);
    }

    @Override
    public final void copyFrom(Object source) {
        throw new NotSupportedException("MUST NOT be cloned into another!");
    }

    public final byte getBlue() { return this.blue; }
    public final byte getAlpha() { return this.alpha; }
}
