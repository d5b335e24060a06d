package app.protocol.records;

/**
 * Holds one short flag, zero until set; no bits are validated.
 */
public class FlagHolder extends RecordBase {
    private short flag;

    public final void setFlag(short s) {
        this.flag = s;
    }

    public final short getFlag() {
        return this.flag;
    }
}
