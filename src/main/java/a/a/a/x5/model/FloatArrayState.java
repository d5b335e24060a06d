/*
 * Holds a float array by reference: it is null until setValues runs, and setValues stores the
 * caller's array itself.
 */
package a.a.a.x5.model;

public final class FloatArrayState extends Value {
    private float[] values;

    public final float[] getValues() {
        return values;
    }

    public final void setValues(float[] values) {
        this.values = values;
    }
}
