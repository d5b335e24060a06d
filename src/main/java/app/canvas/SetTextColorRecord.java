/*
 * Record 24 stores its colour as the text colour. drawText later passes that colour through the
 * raster operation mapping before it draws each character.
 */
package app.canvas;

import app.error.DecodeException;

/**
 * Sets the text color on the canvas using a color field record.
 */
final class SetTextColorRecord extends ColorFieldRecord {

    /**
     * Returns EMR_SETTEXTCOLOR, an integer value that identifies this record type.
     *
     * @return the opcode value EMR_SETTEXTCOLOR (24) for this record
     */
    @Override
    public final int opcode() {
        return 24;
    }

    /**
     * Executes the object record by setting the text color on the canvas.
     * This method updates the canvas's text color and delegates to the parent action.
     *
     * @param canvas the vector canvas on which the text color will be set
     * @param source the EMF metafile containing the record
     * @param index  the index of this record in the metafile
     * @throws DecodeException if an error occurs during the action
     */
    @Override
    public final void execute(VectorCanvas canvas, EmfMetafile source, int index) throws DecodeException {
        // The colour is held in the canvas state field strokeColor; pen colours are left
        // untouched.
        canvas.setTextColor(color);
        super.execute(canvas, source, index);
    }
}
