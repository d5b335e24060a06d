/*
 * Holds one int drawMode, starting at 0, with no range check on set.
 */
package app.protocol.records;

public class CountHolder extends RecordBase {
    private int drawMode;

    public final int getDrawMode() {
        return this.drawMode;
    }

    public final void setDrawMode(int i) {
        this.drawMode = i;
    }
}
