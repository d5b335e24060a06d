/*
 * Models a pointer as an array reference plus a byte offset. The high part is derived from the
 * array's identity hash code and the low part is the offset, while equals compares the array
 * reference itself together with the offset.
 */
package app.util.support.identity;

import app.util.support.memory.NativeArrayBuffer;

/**
 * What an Identifier (a pointer value) points at: an array and a byte offset into it. The high
 * part names the array, the low part is the offset; empty points at nothing.
 */
public abstract class IdentifierValue {
    /**
     * A null array at offset 0; its high part is 0.
     */
    public static final IdentifierValue empty = new NativeArrayBuffer(null, 0, 1);

    private final Object array;
    private final int offset;

    protected IdentifierValue(Object array, int offset) {
        this.array = array;
        this.offset = offset;
    }

    /**
     * A pointer to the first byte of bytes.
     */
    public static IdentifierValue ofBytes(byte[] bytes) {
        return new NativeArrayBuffer(bytes, 0, 1);
    }

    public Object getArray() {
        return this.array;
    }

    /** The array's identity (0 for none). */
    public int getHigh() {
        // Identity hash codes can coincide for different arrays, so equals compares the
        // references, not this value.
        return this.array == null ? 0 : System.identityHashCode(this.array);
    }

    /** The byte offset. */
    public int getLow() {
        return this.offset;
    }

    /** The position, in bytes, that the pointer has reached in the array. */
    public int getByteLength() {
        // Returns the same value as getLow: the offset.
        return this.offset;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IdentifierValue)) {
            return false;
        }
        IdentifierValue other = (IdentifierValue) obj;
        // Arrays are compared by reference, so two pointers into equal-content but distinct arrays
        // are unequal.
        return this.array == other.array && this.offset == other.offset;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal pointers share an array, hence a high part, and an offset.
        return getHigh() * 31 + this.offset;
    }
}
