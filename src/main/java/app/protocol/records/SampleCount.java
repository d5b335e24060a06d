/*
 * Holds one int alignment, starting at 0, stored without checks.
 */
package app.protocol.records;

public class SampleCount extends RecordBase {
    private int alignment;

    public final int getAlignment() {
        return this.alignment;
    }

    public final void setAlignment(int i) {
        this.alignment = i;
    }
}
