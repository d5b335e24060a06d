package app.protocol.packets;

/**
 * Record of type 17: a single value.
 */
public final class ClipRecord extends BaseRecord {
    private int region;

    public final int getRegion() {
        return this.region;
    }

    public final void setRegion(int value) {
        this.region = value;
    }


    public ClipRecord() {
        super(17);
    }

    /**
     * Copies only type and size from parseSource, as BaseRecord does.
     */
    public ClipRecord(BaseRecord parseSource) {
        super(parseSource);
    }
}
