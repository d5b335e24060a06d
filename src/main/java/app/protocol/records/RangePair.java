/*
 * Adds lower and upper IntPoint fields, both copied through copy() on set and get, to the
 * inherited data rectangle; nothing checks their order.
 */
package app.protocol.records;

import app.imaging.IntPoint;

public class RangePair extends DataBlockBase {
    private IntPoint lower = new IntPoint();
    private IntPoint upper = new IntPoint();

    public final void setLower(IntPoint point) {
        this.lower = point.copy();
    }

    public final void setUpper(IntPoint point) {
        this.upper = point.copy();
    }

    public final IntPoint getLower() {
        return this.lower.copy();
    }

    public final IntPoint getUpper() {
        return this.upper.copy();
    }
}
