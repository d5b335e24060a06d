package app.protocol.records;

/**
 * Holds one short level, zero until set, with no range check.
 */
public class LevelHolder extends RecordBase {
    private short level;

    public final void setLevel(short s) {
        this.level = s;
    }

    public final short getLevel() {
        return this.level;
    }
}
