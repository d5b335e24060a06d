/*
 * WMF record with function id 513 whose apply sets the canvas background to the color field
 * inherited from ColorRecord, then runs the base class's apply.
 */
package app.canvas;

import app.error.DecodeException;

/**
 * Sets the background color on the canvas using a color record.
 */
final class ValueRecord extends ColorRecord {

    /**
     * Constructs a new value record.
     */
    public ValueRecord() {
    }

    /**
     * Returns the function identifier for this record.
     *
     * @return the function identifier (513) for this record
     */
    @Override
    public final short getFunctionId() {
        return 513;
    }

    /**
     * Executes the value record by setting the background color on the canvas.
     * This method updates the canvas's background color and delegates to the parent action.
     *
     * @param canvas the vector canvas on which the background color will be set
     * @param source the metafile containing the record
     * @param index  the index of this record in the metafile
     * @throws DecodeException if an error occurs during the action
     */
    @Override
    public final void apply(VectorCanvas canvas, WmfImage source, int index) throws DecodeException {
        // The background is updated before the base class's apply runs.
        canvas.setBackground(color);
        super.apply(canvas, source, index);
    }
}
