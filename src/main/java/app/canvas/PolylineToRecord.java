/*
 * Record 6 runs from the canvas current position through each stored point. Outside a path bracket
 * the lines are stroked with the selected pen as a single path; inside a bracket they extend the
 * bracket's path. The current position ends on the last point, or stays where it was for an empty
 * array.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Draws a series of points connected by straight lines on the canvas.
 */
final class PolylineToRecord extends PointsRecordBase {

    /**
     * Constructs a new point array record.
     */
    public PolylineToRecord() {
    }


    /**
     * Constructs a new point array record with the specified points and bounding rectangle.
     * This constructor creates a point record that will draw a polyline through the given points.
     *
     * @param pointArray the array of points to draw a polyline through
     * @param boundsRect the bounding rectangle for the point array record
     */
    public PolylineToRecord(Point[] pointArray, Rectangle boundsRect) {
        // The array and the rectangle are kept as given, not copied.
        points = pointArray;
        bounds = boundsRect;
    }

    /**
     * Returns EMR_POLYLINETO, an integer value that identifies this record type.
     *
     * @return the opcode EMR_POLYLINETO (6) for this record
     */
    @Override
    public final int opcode() {
        return 6;
    }

    /**
     * Executes the point array record by drawing a polyline through the stored points.
     * This method passes the points array to the canvas's polylineTo method and delegates to the parent action.
     *
     * @param canvas      the vector canvas on which to draw the polyline
     * @param source      the EMF metafile containing the record
     * @param recordIndex the index of this record in the metafile
     * @throws DecodeException if an error occurs during the action
     */
    @Override
    public final void execute(VectorCanvas canvas, EmfMetafile source, int recordIndex) throws DecodeException {
        // bounds is not used here; only the points reach the canvas.
        canvas.polylineTo(points);
        super.execute(canvas, source, recordIndex);
    }
}
