package app.fax.records;

import app.imaging.FloatPoint;

/**
 * Represents geometry path record.
 *
 */
public final class GeometryRecord extends BaseRecord {

    /**
     * Scale starts at zero until setScale is called.
     */
    private float scale;

    /**
     * Gets the geometry scaling.
     *
     * @return The geometry scaling.
     */
    public final float getScale() {
        return scale;
    }

    /**
     * Items are stored by reference without copying, and are null until set.
     */
    private FloatPoint []items;

    /**
     * Gets items of this path geometry.
     *
     * @return The items.
     */
    public final FloatPoint []getItems() {
        return items;
    }

    /**
     * Count is kept separately from items.length, and setCount does not touch the array.
     */
    private int count;

    /**
     * Gets the count of items in this path.
     *
     * @return The count.
     */
    public final int getCount() {
        return count;
    }

    /**
     * Sets the count of items.
     *
     * @param value The count of items.
     */
    public final void setCount(int value) {
        count = value;
    }

    /**
     * Sets the path geometry scaling.
     *
     * @param value The geometry scaling.
     */
    public final void setScale(float value) {
        scale = value;
    }

    /**
     * Sets items.
     *
     * @param value The values.
     */
    public final void setItems(FloatPoint []value) {
        items = value;
    }

    public GeometryRecord(RecordBase prototype) {
        super(prototype);
    }
}
