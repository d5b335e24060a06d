/*
 * Record with opcode 18 that passes its inherited integer value to the canvas as the text outline
 * mode and then lets the base class execute.
 */
package app.canvas;

import app.error.DecodeException;

/**
 * Sets the text outline mode using an integer value.
 */
final class DefaultFlagRecord extends IntValueRecord {

    /**
     * Constructs a new default flag record.
     */
    DefaultFlagRecord() {}

    /**
     * Constructs a new default flag record whose value is always 1.
     *
     * @param val ignored
     */
    DefaultFlagRecord(int val) {
        // The argument is ignored, so a record made with this constructor always carries outline
        // mode 1.
        value = 1;
    }

    /**
     * Returns the opcode identifier for this record.
     *
     * @return the opcode identifier (18) for this record
     */
    @Override
    public final int opcode() {
        return 18;
    }

    /**
     * Executes the default flag record by setting the text outline mode on the canvas.
     * This method sets the canvas's text outline mode to the stored value
     * and delegates to the parent record's action.
     * Side effect: modifies the canvas text outline mode for subsequent text rendering operations.
     *
     * @param canvas      the canvas on which the text outline mode will be set
     * @param source      the source EMF metafile
     * @param recordIndex the index of this record in the metafile
     * @throws DecodeException if an error occurs during the action
     */
    @Override
    public final void execute(VectorCanvas canvas, EmfMetafile source, int recordIndex) throws DecodeException {
        // The outline mode is set before super.execute, so any handling in the base class runs
        // with it already applied.
        canvas.setTextOutline(value);
        super.execute(canvas, source, recordIndex);
    }
}
