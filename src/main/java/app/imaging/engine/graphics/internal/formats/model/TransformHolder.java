/*
 * Holds one Transform2D that starts null and is replaced by each setValue call. isSet reports
 * whether a non-null value is stored, so setting null makes it report unset again.
 */
package app.imaging.engine.graphics.internal.formats.model;

import app.imaging.Transform2D;

/**
 * Holds the transform a CMX transform chunk carries; the chunk reader makes it with the
 * parameterless constructor and sets the value it reads.
 */
public class TransformHolder {
    private Transform2D value;

    public TransformHolder() {
    }

    public Transform2D getValue() {
        return this.value;
    }

    public void setValue(Transform2D value) {
        this.value = value;
    }

    /** Whether a transform has been read into this holder. */
    public boolean isSet() {
        return this.value != null;
    }
}
