/*
 * Holds a byte buffer, a length, two holder arrays and a dirty flag as one value whose equality
 * compares every field. Copies made through copy, cloneValue and assign only take field
 * references.
 */
package a.a.a.x5.b.a.tiffwriter;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.BaseHolder;

public class Checkpoint extends BaseHolder<Checkpoint> {
    public byte[] data;
    public long length;
    public Parameters[] segments;
    public Segment[] flags;
    public boolean dirty;

    private static boolean assertionsEnabled = true;

    @Override
    public boolean equals(Object obj) {
        Checkpoint other;

        if (!assertionsEnabled && obj == null)
            throw new AssertionError();

        if (ArrayUtil.referenceEquals(null, obj))
        {
            return false;
        }

        if (ArrayUtil.referenceEquals(this, obj))
        {
            return true;
        }

        if (!(obj instanceof Checkpoint))
        {
            return false;
        }

        other = (Checkpoint)obj;


        // Equality needs all five fields to match; the three arrays are compared through
        // ArrayUtil.arraysEqual, and length and dirty are compared directly.
        return ArrayUtil.arraysEqual(other.data, this.data) &&
                other.length == this.length &&
                ArrayUtil.arraysEqual(other.segments, this.segments) &&
                ArrayUtil.arraysEqual(other.flags, this.flags) &&
                other.dirty == this.dirty;
    }

    @Override
    public int hashCode()
    {
        // By Java precedence this is (data.length ^ (int)length) | (segments.length ^
        // (flags.length & mask)), where mask is 0xff when dirty and 0 otherwise.
        return data.length ^
                (int)length |
                segments.length ^
                flags.length & (dirty ? 0xff : 0);
    }

    @Override
    public Object cloneValue()
    {
        return copy();

    }

    @Override
    public void assign(Object value)
    {
            // Copies this holder's fields into the given value, which must be a Checkpoint or the
            // cast throws ClassCastException.
            copyInto((Checkpoint) value);

    }

    public Checkpoint copy()
    {

        Checkpoint copy = new Checkpoint();
                copyInto(copy);
                return copy;

    }

    public void copyInto(Checkpoint copy)
    {
        // Only references are assigned, so the copy and this holder share the same three arrays
        // and a change to an element is seen through both.
        copy.data = this.data;
        copy.length = this.length;
        copy.segments = this.segments;
        copy.flags = this.flags;
        copy.dirty = this.dirty;

    }

}
