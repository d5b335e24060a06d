package app.fax.records;

import app.imaging.FloatRect;

/**
 * Matrix record that stores pair of matrices.
 *
 */
public final class PairMatrixRecord extends BaseRecord {

    /**
     * Both matrices are final and allocated once. The copy methods overwrite their contents, and
     * the getters return the live instances.
     */
    private final FloatRect leftMatrix;

    /**
     * Gets left-hand matrix.
     *
     * @return Left-hand matrix.
     */
    public final FloatRect getLeftMatrix() {
        return leftMatrix;
    }

    private final FloatRect rightMatrix;

    /**
     * Gets right-hand matrix.
     *
     * @return Right-hand matrix.
     */
    public final FloatRect getRightMatrix() {
        return rightMatrix;
    }

    /**
     * Width and height start at zero and are stored without any check.
     */
    private int width;

    /**
     * Gets width of the matrices pair.
     *
     * @return Width of the matrices pair.
     */
    public final int getWidth() {
        return width;
    }

    private int height;

    /**
     * Gets height of the matrices pair.
     *
     * @return Height of the matrices pair.
     */
    public final int getHeight() {
        return height;
    }

    /**
     * Sets width of the matrices pair.
     *
     * @param value Width of matrices pair.
     */
    public final void setWidth(int value) {
        width = value;
    }

    /**
     * Sets height of the matrices pair.
     *
     * @param value Height of matrices pair.
     */
    public final void setHeight(int value) {
        height = value;
    }

    /**
     * Copies specified matrix into right-hand matrix.
     *
     * @param op Matrix to copy.
     */
    public final void copyIntoRight(FloatRect op) {
        op.copyTo(rightMatrix);
    }

    /**
     * Copies specified matrix into left-hand matrix.
     *
     * @param op Matrix to copy.
     */
    public final void copyIntoLeft(FloatRect op) {
        op.copyTo(leftMatrix);
    }

    /**
     * Replaces the type copied from the prototype with a fixed record type, so every instance
     * reports the same type.
     */
    public PairMatrixRecord(RecordBase prototype) {
        super(prototype);

        //init matrix
        leftMatrix = new FloatRect();
        rightMatrix = new FloatRect();

        //init type
        setType((short) 16410);
    }
}
