/*
 * Holds two independent int indexes, regionIndex and brushIndex, each starting at 0 and stored
 * without checks.
 */
package app.protocol.records;

public class DualCounter extends RecordBase {
    private int regionIndex;
    private int brushIndex;

    public final int getBrushIndex() {
        return this.brushIndex;
    }

    public final int getRegionIndex() {
        return this.regionIndex;
    }

    public final void setBrushIndex(int i) {
        this.brushIndex = i;
    }

    public final void setRegionIndex(int i) {
        this.regionIndex = i;
    }
}
