/*
 * Holds a two-level grid of IntPoint values, an int index array and an int count, with both arrays
 * stored and returned by reference.
 */
package app.protocol.records;

import app.imaging.IntPoint;

public class GridIndex extends RecordBase {
    /**
     * count is not computed from grid or indexes; it keeps whatever setCount last stored, 0 by
     * default.
     */
    private int count;
    private IntPoint[][] grid;
    private int[] indexes;

    public final void setGrid(IntPoint[][] vec3ArrayArr) {
        this.grid = vec3ArrayArr;
    }

    public final IntPoint[][] getGrid() {
        return this.grid;
    }

    public final int getCount() {
        return this.count;
    }

    public final int[] getIndexes() {
        return this.indexes;
    }

    public final void setIndexes(int[] iArr) {
        this.indexes = iArr;
    }

    public final void setCount(int i) {
        this.count = i;
    }
}
