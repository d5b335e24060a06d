/*
 * Record holding a single IntPoint, created per instance and either returned live by getTable or
 * handed to the argument's copyTo.
 */
package app.protocol.packets;

import app.imaging.IntPoint;

public final class TableOnlyPacket extends BaseRecord {
    private IntPoint table = new IntPoint();

    public TableOnlyPacket() {
        super(27);
    }

    public TableOnlyPacket(BaseRecord parseSource) {
        super(parseSource);
    }

    public final void copyTableTo(IntPoint outPoint) {
        outPoint.copyTo(this.table);
    }

    public final IntPoint getTable() {
        return this.table;
    }
}
