/*
 * Holds a pair of ints compared by value: equals matches both fields and hashCode combines them,
 * while clone, copy66 and copy21 each return a new instance filled by copyFieldsTo, which assign
 * also uses to overwrite the object passed in.
 */
package a.a.a.x5.b.a.paint;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.BaseHolder;

public class IntPoint2
extends BaseHolder<IntPoint2>
{
    private static boolean assertionsDisabled = true;
    private int major;
    private int minor;

    public IntPoint2() {
    }

    public IntPoint2(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    @Override
    public Object clone() {
        return this.copy21();
    }

    @Override
    public boolean equals(Object object) {
        if (!assertionsDisabled && object == null) {
            throw new AssertionError();
        }
        if (ArrayUtil.referenceEquals((Object)null, object)) {
            return false;
        }
        if (ArrayUtil.referenceEquals(this, object)) {
            return true;
        }
        if (!(object instanceof IntPoint2)) {
            return false;
        }
        IntPoint2 intPoint2 = (IntPoint2)object;
        return intPoint2.major == this.major && intPoint2.minor == this.minor;
    }

    @Override
    public int hashCode() {
        // Example: (2, 5) hashes to 2 * 31 + 5 = 67, the same as (0, 67); equals still tells them
        // apart.
        return this.major * 31 + this.minor;
    }

    @Override
    public Object copy66() {
        return this.copy21();
    }

    @Override
    public void assign(Object object) {
        // The argument becomes the target, not the source; a non-IntPoint2 argument throws
        // ClassCastException.
        this.copyFieldsTo((IntPoint2)object);
    }

    public void copyFieldsTo(IntPoint2 intPoint2) {
        intPoint2.major = this.major;
        intPoint2.minor = this.minor;
    }

    public IntPoint2 copy21() {
        IntPoint2 intPoint2 = new IntPoint2();
        this.copyFieldsTo(intPoint2);
        return intPoint2;
    }
}
