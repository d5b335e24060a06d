/*
 * Holds an IntRect data field copied through copy() on set and get, inherited by several records.
 */
package app.protocol.records;

import app.imaging.IntRect;

public class DataBlockBase extends RecordBase {
    private IntRect data = new IntRect();

    public final void setData(IntRect rect) {
        this.data = rect.copy();
    }

    public final IntRect getData() {
        return this.data.copy();
    }
}
