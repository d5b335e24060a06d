/*
 * Record 27 sets the canvas current position to its stored point; inside a path bracket the canvas
 * also starts a new figure in the path, and nothing is painted.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Point;

/**
 * Moves the current position to the stored point.
 */
final class MoveToExRecord extends PointRecordBase {

    /**
     * Constructs a new offset point record.
     */
    public MoveToExRecord() {
    }

    /**
     * Constructs a new offset point record with the specified point coordinates.
     * This constructor creates an offset point using the provided x and y coordinates.
     *
     * @param xCoordinate the x-coordinate of the offset point
     * @param yCoordinate the y-coordinate of the offset point
     */
    public MoveToExRecord(int xCoordinate, int yCoordinate) {
        // origin is the field inherited from the point record base, and execute reads it.
        origin = new Point(xCoordinate, yCoordinate);
    }

    /**
     * Returns the opcode that identifies this record type.
     *
     * @return the opcode (27) for this record
     */
    @Override
    public final int opcode() {
        // 27 is the EMF number; the WMF counterpart, MoveToRecord, uses function 532.
        return 27;
    }

    /**
     * Executes the offset point record by moving to the specified point on the canvas.
     * This method moves the drawing position to the coordinates specified in the record
     * and delegates to the parent action.
     *
     * @param canvas the vector canvas on which to move to the specified point
     * @param source the EMF metafile containing the record
     * @param index  the index of this record in the metafile
     * @throws DecodeException if an error occurs during the action
     */
    @Override
    public final void execute(VectorCanvas canvas, EmfMetafile source, int index) throws DecodeException {
        // Later line, arc, polyline and Bezier records continue from this position.
        canvas.moveTo(origin.x, origin.y);
        super.execute(canvas, source, index);
    }
}
