package app.fax.records;

/**
 * Represents color/index-line record.
 *
 */
public final class IndexRecord extends BaseRecord {
    /**
     * Any int is accepted with no range check, and it starts at zero.
     */
    private int index;

    /**
     * Gets an index value attached to the record.
     *
     * @return An index value attached to the record.
     */
    public final int getIndex() {
        return index;
    }

    /**
     * Sets an index value bound to this record.
     *
     * @param value Index value.
     */
    public final void setIndex(int value) {
        index = value;
    }

    public IndexRecord(RecordBase prototype) {
        super(prototype);
    }
}
