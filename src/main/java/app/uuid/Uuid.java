package app.uuid;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.LongConversions;
import a.a.a.x5.b.a.array.ShortConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BaseHolder;

/**
 * GUID structure.
 */
public class Uuid extends BaseHolder<Uuid> {

    /**
     * @param value
     *            the node to set
     */
    public final void setNode(long value) {
        node = value;
    }

    public void copyTo(Uuid dest) {
        // nothing is copied
    }

    private int timeLow;

    private short timeMid;

    private short timeHi;

    /**
     * The high 16 bits hold the fourth group and the low 48 bits hold the last group.
     */
    private long node;

    /**
     * @param value
     *            the timeMid to set
     */
    public final void setTimeMid(short value) {
        timeMid = value;
    }

    /**
     * @return the timeMid
     */
    public final short getTimeMid() {
        return timeMid;
    }

    /**
     * @param value
     *            the timeHi to set
     */
    public final void setTimeHi(short value) {
        timeHi = value;
    }

    /**
     * @return the timeHi
     */
    public final short getTimeHi() {
        return timeHi;
    }

    /**
     * @return the node
     */
    public final long getNode() {
        return node;
    }

    public Uuid() {
        super();
    }

    /**
     * @param timeLow
     *            the first 8 hexadecimal digits of the GUID
     * @param timeMid
     *            the first group of 4 hexadecimal digits
     * @param timeHi
     *            the second group of 4 hexadecimal digits
     * @param node
     *            the third group of 4 and the last group of 12 hexadecimal digits
     */
    public Uuid(int timeLow, short timeMid, short timeHi, long node) {
        this();
        setTimeLow(timeLow);
        setTimeMid(timeMid);
        setTimeHi(timeHi);
        setNode(node);
    }

    public Uuid copy() {
        Uuid r = new Uuid();
        copyTo(r);
        return r;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object obj) {
        if (ArrayUtil.referenceEquals(null, obj))
            return false;
        if (ArrayUtil.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof Uuid))
            return false;
        Uuid other = (Uuid) obj;
        return timeLow == other.timeLow && timeMid == other.timeMid && timeHi == other.timeHi
                && node == other.node;
    }

    @Override
    public String toString() {
        // The arithmetic shift can leave sign bits above bit 15, but the short cast keeps only the
        // node's top 16 bits. For node 0x0123456789ABCDEF the fourth group is 0123 and the last is
        // 456789ABCDEF.
        long data4 = getNode() >> 48;
        long data42 = getNode() & 0xFFFFFFFFFFFFL;
        // The fixed widths pad with leading zeros, so every group keeps its full number of digits.
        return StringUtils2.formatMessage("{{{0}-{1}-{2}-{3}-{4}}}", IntConversions.formatIntAs(getTimeLow(), "X8"),
                ShortConversions.formatShortAs(getTimeMid(), "X4"), ShortConversions.formatShortAs(getTimeHi(), "X4"),
                ShortConversions.formatShortAs((short) data4, "X4"),
                LongConversions.formatLongAs(data42, "X12"));
    }

    @Override
    public Object deepCopy() {
        return copy();
    }

    @Override
    public void assign(Object src) {
        copyTo((Uuid) src);
    }

    /**
     * @return the timeLow
     */
    public final int getTimeLow() {
        return timeLow;
    }

    /**
     * @param value
     *            the timeLow to set
     */
    public final void setTimeLow(int value) {
        timeLow = value;
    }
}
