/*
 * Holds one int length, starting at 0; TypedFrameRecord builds on it.
 */
package app.protocol.records;

public class LengthHolder extends RecordBase {
    private int length;

    public final int getLength() {
        return this.length;
    }

    public final void setLength(int i) {
        this.length = i;
    }
}
