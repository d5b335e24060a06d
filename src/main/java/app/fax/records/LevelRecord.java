package app.fax.records;

import app.convert.ArgumentOutOfRangeException;

/**
 * Represents clip/mask level record.
 *
 */
public final class LevelRecord extends BaseRecord {

    /**
     * Levels above 63 make setLevel throw ArgumentOutOfRangeException before the stored level
     * changes. The level starts at zero.
     */
    private int level;

    /**
     * Gets the level of clipping/masking.
     *
     * @return The level of clipping/masking.
     */
    public final int getLevel() {
        return level;
    }

    /**
     * Sets level of clipping/masking.
     *
     * @param value The level of clipping/masking.
     */
    public final void setLevel(int value) {
        //check level
        if (value > 63)
            throw new ArgumentOutOfRangeException("value");

        //set
        level = value;
    }

    public LevelRecord(RecordBase prototype) {
        super(prototype);
    }
}
