package app.fax.records;

import app.imaging.FloatPoint;

/**
 * Represents list record.
 *
 */
public final class ListRecord extends BaseRecord {

    /**
     * Stored and returned by reference; null until setEntries is called.
     */
    private FloatPoint[] entries;

    /**
     * Gets the list entries.
     *
     * @return The entries.
     */
    public final FloatPoint[] getEntries() {
        return entries;
    }

    /**
     * Sets the list entries.
     *
     * @param value The entries.
     */
    public final void setEntries(FloatPoint[] value) {
        entries = value;
    }

    public ListRecord(RecordBase prototype) {
        super(prototype);
    }
}
