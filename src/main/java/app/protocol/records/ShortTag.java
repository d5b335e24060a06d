/*
 * Holds one short savedDc, starting at 0, stored as given.
 */
package app.protocol.records;

public class ShortTag extends RecordBase {
    private short savedDc;

    public final short getSavedDc() {
        return this.savedDc;
    }

    public final void setSavedDc(short s) {
        this.savedDc = s;
    }
}
