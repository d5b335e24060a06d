/*
 * Record of type 17 carrying one int, mapMode, which starts at 0 and is stored and returned
 * without any range check.
 */
package app.protocol.packets;

/**
 * Record of type 17: a single value.
 */
public final class ClipRecord extends BaseRecord {
    private int mapMode;

    public final int getMapMode() {
        return this.mapMode;
    }

    public final void setMapMode(int mapMode) {
        this.mapMode = mapMode;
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
