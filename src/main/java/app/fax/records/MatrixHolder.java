package app.fax.records;

import app.imaging.FloatRect;

/**
 * Represents common matrix storage.
 *
 */
public final class MatrixHolder extends BaseRecord {

    //transform
    private final FloatRect matrix;

    /**
     * Copies specified box into the transform matrix.
     *
     * @param box Box to copy into the matrix.
     */
    public final void copyInto(FloatRect box) {
        // Copies the box into the held matrix, so the matrix object itself never changes.
        box.copyTo(matrix);
    }

    /**
     * Gets real-time transform matrix.
     *
     * @return Transform matrix.
     */
    public final FloatRect getMatrix() {
        // Returns the live instance, so changes made through it alter this record.
        return matrix;
    }

    /**
     * Initializes a new instance of the MatrixHolder class.
     *
     * @param prototype Record prototype.
     */
    public MatrixHolder(RecordBase prototype) {
        super(prototype);
        matrix = new FloatRect();
    }
}
