/*
 * WMF record 532 moves the canvas current position to the point in the inherited position field,
 * and starts a new figure when a path bracket is open. It is applied against a WmfImage rather
 * than an EMF metafile.
 */
package app.canvas;

import app.error.DecodeException;

/**
 * Moves the current position to a specified point on the canvas.
 */
final class MoveToRecord extends PointRecord {

    /**
     * Constructs a new point record.
     */
    public MoveToRecord() {
    }

    /**
     * Returns the function identifier for this record.
     *
     * @return the function identifier (532) for this record
     */
    @Override
    public final short getFunctionId() {
        return 532;
    }

    /**
     * Executes the point record by moving to a specific point on the canvas.
     * This method moves the drawing position to the coordinates specified in the record
     * and delegates to the parent action.
     *
     * @param canvas the vector canvas on which to move to the specified point
     * @param source the metafile containing the record
     * @param index  the index of this record in the metafile
     * @throws DecodeException if an error occurs during the action
     */
    @Override
    public final void apply(VectorCanvas canvas, WmfImage source, int index) throws DecodeException {
        // Only the position changes here; following line-to records draw from it.
        canvas.moveTo(position.x, position.y);
        super.apply(canvas, source, index);
    }

}
