/*
 * Holds one short mapMode, starting at 0 and stored without range checks.
 */
package app.protocol.records;

public class LevelHolder extends RecordBase {
    private short mapMode;

    public final void setMapMode(short s) {
        this.mapMode = s;
    }

    public final short getMapMode() {
        return this.mapMode;
    }
}
