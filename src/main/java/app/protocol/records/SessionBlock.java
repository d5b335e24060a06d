/*
 * Holds two IntPoint fields alongside an int count, an int total and two short flags; only the
 * points go through copy(), the rest are plain values starting at 0.
 */
package app.protocol.records;

import app.imaging.IntPoint;

/**
 * Points pass through copy() on both set and get. A null point throws NullPointerException and
 * leaves the field as it was.
 */
public class SessionBlock extends RecordBase {
    /**
     * count and total are independent: setCount does not change total, and neither is derived from
     * the points.
     */
    private int count;
    private short flagA;
    private short flagB;
    private IntPoint first = new IntPoint();
    private IntPoint second = new IntPoint();
    private int total;

    public final short getFlagA() {
        return flagA;
    }

    public final short getFlagB() {
        return flagB;
    }

    public final void setFirst(IntPoint point) {
        this.first = point.copy();
    }

    public final void setSecond(IntPoint point) {
        this.second = point.copy();
    }

    public final int getCount() {
        return count;
    }

    public final IntPoint getFirst() {
        return first.copy();
    }

    public final IntPoint getSecond() {
        return second.copy();
    }

    public final int getTotal() {
        return total;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final void setFlagA(short flagA) {
        this.flagA = flagA;
    }

    public final void setFlagB(short flagB) {
        this.flagB = flagB;
    }
}
