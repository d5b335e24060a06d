package app.fax.records;

import app.imaging.FloatPoint;
import app.imaging.FloatRect;

/**
 * Represents path record.
 *
 */
public final class PathRecord extends BaseRecord {

    //path rectangle
    private FloatRect path;

    /**
     * Sets the path.
     *
     * @param value The path.
     */
    public final void setPath(FloatRect value) {
        // Stores a copy, so later changes to value do not reach this record. Value must not be
        // null.
        path = value.copy();
    }

    /**
     * Gets the path.
     *
     * @return The path.
     */
    public final FloatRect getPath() {
        // Returns a copy, so editing it leaves the stored path unchanged.
        return path.copy();
    }

    /**
     * Unlike the path, segments are stored and returned by reference.
     */
    private FloatPoint[] segments;

    /**
     * Gets segments stored inside path record.
     *
     * @return Segments stored inside path record.
     */
    public final FloatPoint[] getSegments() {
        return segments;
    }

    private int startX;

    /**
     * Gets the start x-coordinate.
     *
     * @return The start x-coordinate.
     */
    public final int getStartX() {
        return startX;
    }

    /**
     * Sets the start x-coordinate.
     *
     * @param value The start x-coordinate.
     */
    public final void setStartX(int value) {
        startX = value;
    }

    private int startY;

    /**
     * Gets the start y-coordinate.
     *
     * @return The start y-coordinate.
     */
    public final int getStartY() {
        return startY;
    }

    /**
     * Sets the start y-coordinate.
     *
     * @param value The start y-coordinate.
     */
    public final void setStartY(int value) {
        startY = value;
    }

    /**
     * Sets segments.
     *
     * @param value The segments.
     */
    public final void setSegments(FloatPoint[] value) {
        segments = value;
    }

    public PathRecord(RecordBase prototype) {
        // The path starts as a new rectangle, so getPath returns a value before setPath is called.
        super(prototype);

        //init new path
        path = new FloatRect();
    }
}
