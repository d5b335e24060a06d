/*
 * WMF record with function id 258 whose apply passes its inherited short value to the canvas as
 * the text outline mode, then runs the base class's apply.
 */
package app.canvas;

import app.error.DecodeException;

/**
 * Sets the text outline mode on the canvas.
 * The value set affects how text is outlined when rendered.
 */
final class WordRecord extends ShortValueRecord {

    /**
     * Returns the function identifier for this record.
     *
     * @return the function identifier (258) for this record
     */
    @Override
    public final short getFunctionId() {
        return 258;
    }

    /**
     * Executes the value record by setting the text outline mode on the canvas.
     * This method updates the canvas's text outline mode with the stored value
     * and delegates to the parent action.
     *
     * @param canvas the vector canvas on which the text outline mode will be set
     * @param source the metafile containing the record
     * @param index  the index of this record in the metafile
     * @throws DecodeException if an error occurs during the action
     */
    @Override
    public final void apply(VectorCanvas canvas, WmfImage source, int index) throws DecodeException {
        // Same canvas call that DefaultFlagRecord makes for its EMF record, here fed with a 16-bit
        // value.
        canvas.setTextOutline(value);
        super.apply(canvas, source, index);
    }
}
