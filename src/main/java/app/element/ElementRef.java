/*
 * Holds one metafile record, set at construction; the field is final, so getRecord always returns
 * that same record.
 */
package app.element;

import app.record.BinaryRecord;

/**
 * Names the metafile record that is being drawn, for the renderer's current-element slot.
 */
public final class ElementRef {
    private final BinaryRecord record;

    public ElementRef(BinaryRecord record) {
        this.record = record;
    }

    /** The record drawn. */
    public BinaryRecord getRecord() {
        return this.record;
    }
}
