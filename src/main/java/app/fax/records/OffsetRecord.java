package app.fax.records;

/**
 * Represents offset record.
 *
 */
public final class OffsetRecord extends ByteCapBase {

    /**
     * Offsets start at zero; only the base record fields come from the prototype.
     */
    public OffsetRecord(RecordBase prototype) {
        super(prototype);
    }

    /**
     * Sets zeroOffset.x coordinate value.
     *
     * @param value The zeroOffset.x coordinate value.
     */
    public final void setOffsetX(float value) {
        offsetX = value;
    }

    /**
     * Sets zeroOffset.y coordinate value.
     *
     * @param value The zeroOffset.y coordinate value.
     */
    public final void setOffsetY(float value) {
        offsetY = value;
    }

    /**
     * Stored as given, with no range check on either coordinate.
     */
    private float offsetX;

    /**
     * Gets zeroOffset.x coordinate value.
     *
     * @return The zeroOffset.x coordinate value.
     */
    public final float getOffsetX() {
        return offsetX;
    }

    private float offsetY;

    /**
     * Gets zeroOffset.y coordinate value.
     *
     * @return The zeroOffset.y coordinate value.
     */
    public final float getOffsetY() {
        return offsetY;
    }
}
