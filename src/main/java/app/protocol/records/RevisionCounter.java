/*
 * Holds one int charExtra, starting at 0, stored without checks.
 */
package app.protocol.records;

public class RevisionCounter extends RecordBase {
    private int charExtra;

    public final int getCharExtra() {
        return this.charExtra;
    }

    public final void setCharExtra(int i) {
        this.charExtra = i;
    }
}
