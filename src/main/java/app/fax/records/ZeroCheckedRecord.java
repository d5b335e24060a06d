package app.fax.records;

import app.convert.ArgumentOutOfRangeException;

/**
 * Provides interface that enforces zero-flags behaviour.
 *
 */
public final class ZeroCheckedRecord extends RecordBase {

    /**
     * setFlags accepts only zero; any other value throws ArgumentOutOfRangeException before the
     * flags change.
     */
    public ZeroCheckedRecord(RecordBase proto) {
        super(proto);
    }

    /**
     * Gets the record flags.
     *
     * @return The record flags.
     */
    @Override
    public final short getFlags() {
        return super.getFlags();
    }

    /**
     * Sets the record flags. This only applicable when flags value is
     * equal to zero.
     *
     * @param value The record flags.
     */
    @Override
    public final void setFlags(short value) {
        //verify
        if (value != 0)
            throw new ArgumentOutOfRangeException("value");

        //set
        super.setFlags(value);
    }
}
