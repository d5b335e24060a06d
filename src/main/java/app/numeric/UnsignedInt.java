/*
 * Holds a 32-bit unsigned value in a long that the private constructor masks to the range 0 to
 * 0xFFFFFFFF. The static arithmetic helpers return new instances, except increment, which changes
 * its argument in place. copy, copyTo, cloneObject and assign all share the same field copy.
 */
package app.numeric;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.BaseHolder;

public class UnsignedInt extends BaseHolder<UnsignedInt> {
    private long value;

    /**
     * The no-argument constructor leaves the value at 0.
     */
    public UnsignedInt() {
    }

    private UnsignedInt(long v) {
        this.value = v & 0xFFFFFFFFL;
    }

    public static UnsignedInt add(UnsignedInt a, UnsignedInt b) {
        return new UnsignedInt(a.value + b.value);
    }

    public static UnsignedInt shiftRight(UnsignedInt value, int n) {
        return new UnsignedInt(value.value >> n);
    }

    public static long toLong(UnsignedInt value) {
        return value.value;
    }

    public static boolean notEquals(UnsignedInt a, UnsignedInt b) {
        return !a.equals(b);
    }

    /**
     * Mutates and returns the same instance; 0xFFFFFFFF wraps to 0.
     */
    public static UnsignedInt increment(UnsignedInt value) {
        value.value = (value.value + 1) & 0xFFFFFFFFL;
        return value;
    }

    public static UnsignedInt subtract(UnsignedInt a, UnsignedInt b) {
        // Results wrap modulo 2^32 through the constructor mask, so 1 minus 2 gives 0xFFFFFFFF.
        return new UnsignedInt(a.value - b.value);
    }

    public static UnsignedInt of(int i) {
        return new UnsignedInt(i & 0xFFFFFFFFL);
    }

    public static UnsignedInt shiftLeft(UnsignedInt value, int n) {
        // Bits shifted above bit 31 are dropped by the mask, so 0x80000000 shifted left by 1 gives
        // 0.
        return new UnsignedInt(value.value << n);
    }

    public boolean equalsValue(UnsignedInt other) {
        return this.value == other.value;
    }

    public UnsignedInt copy() {
        UnsignedInt newInstance = new UnsignedInt();
        this.copyTo(newInstance);
        return newInstance;
    }

    public void copyTo(UnsignedInt copy) {
        copy.value = this.value;
    }

    @Override
    public boolean equals(Object that) {
        if (ArrayUtil.areEqual(null, that))
            return false;

        if (that instanceof UnsignedInt) {
            return equalsValue((UnsignedInt)that);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // The cast keeps the low 32 bits, so values above 0x7FFFFFFF hash to negative ints.
        return (int)value;
    }

    @Override
    public Object cloneObject() {
        return copy();
    }

    @Override
    public void assign(Object that) {
        // assign copies this value into the argument, so the argument is the target, not the
        // source.
        copyTo((UnsignedInt)that);
    }
}
