/*
 * Holds one int layout, starting at 0, with no checks on set.
 */
package app.protocol.records;

public class TickCounter extends RecordBase {
    private int layout;

    public final int getLayout() {
        return this.layout;
    }

    public final void setLayout(int i) {
        this.layout = i;
    }
}
