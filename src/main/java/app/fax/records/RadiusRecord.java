package app.fax.records;

/**
 * Represents radius record.
 *
 */
public final class RadiusRecord extends FixedRecord {

    /**
     * Both radii start at zero and accept any float, including negatives.
     */
    private float radiusX;

    /**
     * Gets the radius by x.
     *
     * @return The radius by x.
     */
    public final float getRadiusX() {
        return radiusX;
    }

    private float radiusY;

    /**
     * Gets the radius by y.
     *
     * @return The radius by y.
     */
    public final float getRadiusY() {
        return radiusY;
    }

    /**
     * Sets the radius by x.
     *
     * @param value The radius by x.
     */
    public final void setRadiusX(float value) {
        radiusX = value;
    }

    /**
     * Sets the radius by y.
     *
     * @param value The radius by y.
     */
    public final void setRadiusY(float value) {
        radiusY = value;
    }


    public RadiusRecord(RecordBase prototype) {
        super(prototype);
    }
}
