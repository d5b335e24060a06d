/*
 * WMF record with function id 505; all parsing, writing, cloning and the texture paint it adds
 * come from ShortPairRecord.
 */
package app.canvas;

/**
 * Sets a pattern brush using a bitmap pattern.
 */
final class PaintRecord extends ShortPairRecord {

    /**
     * Constructs a new paint record.
     */
    public PaintRecord() {
    }

    /**
     * Returns the function identifier for this record.
     *
     * @return the function identifier (505) for this record
     */
    @Override
    public final short getFunctionId() {
        return 505;
    }
}
