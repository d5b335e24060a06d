/*
 * Value type for a 128-bit identifier split into a 32-bit part, two 16-bit parts and one 64-bit
 * part, compared field by field and printed in braced, hyphenated form. copy66 and assign both go
 * through copyTo, which writes this object's fields into the target.
 */
package app.model.guid;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.LongConversions;
import a.a.a.x5.b.a.array.ShortConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BaseHolder;

public final class Uuid  extends BaseHolder<Uuid> {

    private int timeLow;
    private short timeMid;
    private short timeHigh;
    private long node;

    public Uuid() {
    }

    public Uuid(int timeLow, short timeMid, short timeHigh, long node) {
        this();
        this.timeLow = timeLow;
        this.timeMid = timeMid;
        this.timeHigh = timeHigh;
        this.node = node;
    }

    @Override
    public final boolean equals(Object o) {
        if (ArrayUtil.referenceEquals(null, o))
            return false;
        if (ArrayUtil.referenceEquals(this, o))
            return true;
        if (o instanceof Uuid) {
            Uuid other = (Uuid)o;
            return timeLow == other.timeLow &&
                    timeMid == other.timeMid &&
                    timeHigh == other.timeHigh &&
                    node == other.node;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Shift binds tighter than XOR, so timeHigh is shifted 16 bits first. Both shorts are
        // sign-extended to int, and node contributes only its low 32 bits.
        return timeLow ^ timeMid ^ timeHigh << 16 ^ (int)node;
    }

    @Override
    public final String toString() {
        // node feeds the last two groups: its top 16 bits through the shift by 48, and its low 48
        // bits through the mask. Example: node 0x1234000000ABCDEF gives 0x1234 and 0xABCDEF.
        long hi = node;
        return StringUtils2.formatMessage("{{{0}-{1}-{2}-{3}-{4}}}",
            IntConversions.formatIntAs(timeLow, "X8"),
            ShortConversions.formatShortAs(timeMid, "X4"),
            ShortConversions.formatShortAs(timeHigh, "X4"),
            ShortConversions.formatShortAs((short)(hi >> 48), "X4"),
            LongConversions.formatLongAs(hi & 0xFFFFFFFFFFFFL, "X12"));
    }

    @Override
    public final Object copy66() {
        Uuid other = new Uuid();
        copyTo(other);
        return other;
    }

    @Override
    public final void assign(Object z) {
        copyTo((Uuid)z);
    }


    public final void copyTo(Uuid other) {
        other.timeLow = timeLow;
        other.timeMid = timeMid;
        other.timeHigh = timeHigh;
        other.node = node;
    }
}
