/*
 * Adds two IntPoint fields to the inherited data rectangle, each copied through copy() on set and
 * get and starting non-null.
 */
package app.protocol.records;

import app.imaging.IntPoint;

public class IndexPair extends DataBlockBase {
    private IntPoint first = new IntPoint();
    private IntPoint second = new IntPoint();

    public final void setFirst(IntPoint point) {
        this.first = point.copy();
    }

    public final void setSecond(IntPoint point) {
        this.second = point.copy();
    }

    public final IntPoint getFirst() {
        return this.first.copy();
    }

    public final IntPoint getSecond() {
        return this.second.copy();
    }
}
