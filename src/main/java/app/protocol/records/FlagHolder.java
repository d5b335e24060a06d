/*
 * Holds one short polyFillMode, starting at 0 and stored as given.
 */
package app.protocol.records;

public class FlagHolder extends RecordBase {
    private short polyFillMode;

    public final void setPolyFillMode(short s) {
        this.polyFillMode = s;
    }

    public final short getPolyFillMode() {
        return this.polyFillMode;
    }
}
