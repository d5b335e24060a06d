/*
 * Mutable box around one Transform2D, null until setValue.
 */
package model;

import app.imaging.Transform2D;

public class ValueHolder {

    private Transform2D value;

    public final Transform2D getValue() {
        return value;
    }

    public final void setValue(Transform2D value) {
        this.value = value;
    }
}
