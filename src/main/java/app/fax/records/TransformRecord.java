package app.fax.records;

import app.convert.ArgumentOutOfRangeException;
import app.imaging.FloatRect;

/**
 * Represents transform record.
 *
 */
public final class TransformRecord extends BaseRecord {
    //transform
    private final FloatRect transform;
    /**
     * setShear accepts -360 through 360 inclusive; both ends are allowed.
     */
    private float shear;

    /**
     * Gets shear value from this record.
     *
     * @return Shear value from this record.
     */
    public final float getShear() {
        return shear;
    }

    /**
     * setRotation accepts 0 up to but excluding 360; both 360 and negatives throw.
     */
    private float rotation;

    /**
     * Gets rotation value from this record.
     *
     * @return Rotation value from this record.
     */
    public final float getRotation() {
        return rotation;
    }

    /**
     * Copies specified box into the transform matrix.
     *
     * @param box Box to copy into the matrix.
     */
    public final void copyTransformInto(FloatRect box) {
        box.copyTo(transform);
    }


    /**
     * Gets transform matrix.
     *
     * @return Transform matrix.
     */
    public final FloatRect getTransform() {
        // Returns the live matrix; copyTransformInto overwrites its contents rather than replacing
        // it.
        return transform;
    }

    /**
     * Verifies and sets real-time rotation of current matrix by specified
     * amount of degrees.
     *
     * @param value Degrees of rotation, must be in range 0-360 degrees.
     */
    public final void setRotation(float value) {
        //check
        if (value < 0 || value >= 360)
            throw new ArgumentOutOfRangeException("value");

        //set
        rotation = value;
    }

    /**
     * Verifies and sets real-time shear by specified
     * amount of degrees.
     *
     * @param value Degrees of shear, must be in range [-360, 360].
     */
    public final void setShear(float value) {
        //check
        if (value < -360 || value > 360)
            throw new ArgumentOutOfRangeException("value");

        //set
        shear = value;
    }

    /**
     * Only the base fields come from the prototype; rotation and shear start at zero.
     */
    public TransformRecord(RecordBase prototype) {
        super(prototype);

        //create
        transform = new FloatRect();
    }
}
