package app.protocol.records;

/**
 * Holds one int mode, zero by default; values are not checked.
 */
public class ModeValue extends RecordBase {
    private int mode;

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int i) {
        this.mode = i;
    }
}
